// Stand-in for Android-PickerView (IPickerViewData): an item that gives the picker its own label.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
