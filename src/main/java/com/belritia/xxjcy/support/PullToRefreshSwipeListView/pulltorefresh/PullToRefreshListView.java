package com.belritia.xxjcy.support.PullToRefreshSwipeListView.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The kit's pull-to-refresh list under the app's package: one header of its own (positions start
 * at 1 for the first data row), pull-down refresh, pull-up / tap load-more.
 */
public class PullToRefreshListView extends com.belritia.im.kit.widget.pulltorefreshswipemenulistView.pulltorefresh.PullToRefreshListView {

    /**
     * The kit's listener, declared here so the app can import it by this class's name.
     */
    public interface IXListViewListener extends
            com.belritia.im.kit.widget.pulltorefreshswipemenulistView.pulltorefresh.PullToRefreshListView.IXListViewListener {
    }

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
