package com.cyvevo.udangqi.timepicker;

/**
 * Supplies item count and text to the wheel; getItem may return null.
 */
public interface WheelAdapter {
    /**
     * Gets wheel items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);
    
    /**
     * Gets maximum item length.
     * @return the maximum item length
     */
    public int getMaximumLength();
}
