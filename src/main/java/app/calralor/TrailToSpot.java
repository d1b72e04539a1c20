package app.calralor;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

import lombok.Value;

@Value
public class TrailToSpot {

    final int varbitId;
    final int value;
    final int footprint;

    Set<Integer> tiles() {
        return ImmutableSet.of(footprint, footprint + 1);
    }

}
