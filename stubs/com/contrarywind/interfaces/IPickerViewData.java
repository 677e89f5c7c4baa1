// Stand-in for Android-PickerView's WheelView (com.contrarywind.interfaces.IPickerViewData).
package com.contrarywind.interfaces;

/**
 * An item that a picker shows by this text.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
