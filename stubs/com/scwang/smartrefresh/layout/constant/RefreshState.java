// A small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written from the
// app's calls: only the states the app compares with.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    Refreshing
}
