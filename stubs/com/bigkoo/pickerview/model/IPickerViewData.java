// Stand-in for Android-PickerView 3.x (com.bigkoo:pickerview, not served on Maven Central): an item that a
// picker wheel shows by the text it returns.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
