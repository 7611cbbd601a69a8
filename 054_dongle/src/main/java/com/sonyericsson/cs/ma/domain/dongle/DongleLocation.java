package com.sonyericsson.cs.ma.domain.dongle;

import java.util.EnumMap;
import java.util.Map;

/**
 * Where a dongle is in its life cycle.
 */
public enum DongleLocation {
    ;

    /**
     * The locations a dongle may move to from this one, by the event that moves it, for an
     * administrator of the given role and an owner of the given type.
     *
     * @param role the role of the administrator.
     * @param ownerType the type of owner the dongle is assigned to.
     * @return the allowed transitions.
     */
    public Map<DongleEventType, DongleLocation> getTransitions(final Role role,
            final DongleOwnerType ownerType) {
        return new EnumMap<DongleEventType, DongleLocation>(DongleEventType.class);
    }
}
