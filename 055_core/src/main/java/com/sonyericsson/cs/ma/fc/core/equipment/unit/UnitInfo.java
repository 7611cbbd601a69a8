package com.sonyericsson.cs.ma.fc.core.equipment.unit;

/**
 * Unit information interface holding information from statistics
 */
public interface UnitInfo {
    /**
     * Returns a flag indicating whether or not the unit is active
     * @return Unit active flag
     */
    public boolean isActive();

    /**
     * Setting the unit active flag
     * @param activeFlag Unit active flag
     */
    public void setActive(boolean activeFlag);

    /**
     * Updating the information
     * @param startTime Start time in milliseconds
     * @param count Count
     */
    public void update(long startTime, int count);

    /**
     * Getting the time in milliseconds when the connected unit started.
     * @return The time in milliseconds
     */
    public long getStartTime();

    /**
     * Getting the count of connections to the unit.
     * @return The count
     */
    public int getCount();

    /**
     * Getting the time in milliseconds when the connected unit stopped
     * @return The time in milliseconds
     */
    public long getEndTime();

    /**
     * Returning the index of the statistical information.
     * @return The index
     */
    public int getIndex();
}
