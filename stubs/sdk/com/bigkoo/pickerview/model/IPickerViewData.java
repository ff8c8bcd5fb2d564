// Replaces the bigkoo pickerview library's IPickerViewData, written from its callers: an item of
// an options picker that is not a string shows the text this gives.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
