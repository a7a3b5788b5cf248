// A small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written from the
// app's calls. The stand-in layout has no load-more, so this footer shows nothing.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends View implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
    }
}
