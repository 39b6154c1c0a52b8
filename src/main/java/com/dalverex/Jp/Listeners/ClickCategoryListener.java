package com.dalverex.Jp.Listeners;

/**
 * A tap on an FAQ group row: position is the group's index, pos its row in the list, and
 * isExpanded whether it was open before the tap.
 */
public interface ClickCategoryListener {
    void click(int position, int pos, boolean isExpanded);
}
