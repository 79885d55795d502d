/*
 * Shows one Product list through a CouponAdapter in a vertical RecyclerView and opens a product's
 * source page in the browser when its action button is tapped. The display mode is written into
 * the arguments by newInstance and read back in onCreate, before the view and adapter are built in
 * onViewCreated. setProducts may be called before or after the view exists. A list set earlier is
 * kept in a field and handed to the adapter when setupRecycler creates it.
 */
package com.torsazo.assistant.ui.setting.task;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.assistant.community.data.Product;
import com.torsazo.assistant.community.widget.NonCrashLinearLayoutManager;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import java.util.List;

import mms.BaseFragment;

/**
 * coupon list fragment.
 */

public class CouponListFragment extends BaseFragment implements TaskAdapter.OnActionClickListener {
    private static final String PARAM = "params";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private CouponAdapter adapter;
    private List<Product> products;
    /**
     * Default used until onCreate reads the mode argument.
     */
    private int mode = 1;

    @Override
    public String getPageName() {
        return "tcointask";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon_list;
    }

    @Override
    public String getPageId() {
        return "coin_task";
    }

    public static CouponListFragment newInstance(int mode) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the value stored by newInstance, so the fragment is meant to be created through
        // that factory.
        mode = getArguments().getInt(PARAM);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setProducts(List<Product> products) {
        this.products = products;
        // Before setupRecycler runs the adapter is null, so only the field is set, and
        // setupRecycler passes it to the new adapter.
        if (this.products != null && adapter != null) {
            adapter.setProducts(this.products);
        } else if (this.products == null) {
            // A null list is treated as a failed load and reported with a short network-error
            // toast.
            Toast.makeText(getActivity(), R.string.err_network, Toast.LENGTH_SHORT).show();
        }
    }

    private void setupRecycler() {
        adapter = new CouponAdapter(getContext(), products, mode);
        adapter.setListener(this);
        // Nested scrolling is turned off so the list does not scroll on its own inside a scrolling
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        NonCrashLinearLayoutManager layoutManager = new NonCrashLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onActionClick(final Button btn, final int position) {
        // getProduct returns null for a position outside the list, and products with an empty
        // source URL do nothing.
        Product product = adapter.getProduct(position);

        if (product != null && !TextUtils.isEmpty(product.sourceUrl)) {
            BrowserActivity.start(getContext(), product.sourceUrl);
        }
    }
}
