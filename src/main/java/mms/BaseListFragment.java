/*
 * Base for paged-list fragments whose tracking module is the list's category. Pull-to-refresh and
 * reaching the end are forwarded to the subclass's refresh and loadData.
 */
package mms;

/**
 * A screen of one paged list: pulling refreshes it ({@link #refresh()}), reaching its end loads
 * the next page ({@link #loadData()}); its page belongs to the module {@link #getCategory()}.
 */
public abstract class BaseListFragment extends BaseFragment {

    public abstract String getCategory();

    @Override
    protected String getModuleName() {
        return getCategory();
    }

    public abstract void loadData();

    public abstract void refresh();

    public void onRefresh() {
        refresh();
    }

    public void onLoadMore() {
        loadData();
    }
}
