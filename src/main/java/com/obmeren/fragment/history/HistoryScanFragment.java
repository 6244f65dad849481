/*
 * Shows saved scan results in a list, mirroring the created-entries history page but keeping the
 * data in its own list that HistoryAdapter2 is given at construction. Every change edits that list
 * in place and then calls notifyDataSetChanged. The data is reloaded from ScanResultCache on each
 * resume, and an empty-state panel replaces the list when nothing is stored. Item clicks open the
 * result screen with a Bundle built from the record, and deletions go through a ConfirmDialog.
 */
package com.obmeren.fragment.history;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cootek.business.base.BBaseFragment;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.Analytics;
import com.obmeren.db.ScanResultCache;
import com.obmeren.db.base.Loadable;
import com.obmeren.adapter.DividerItemDecoration;
import com.obmeren.adapter.HistoryAdapter2;
import com.obmeren.bean.HistoryRecord;
import com.obmeren.bean.ScanResultBean;
import com.obmeren.bean.value.IntHolder;
import com.obmeren.util.Assertions;
import com.obmeren.util.Navigator;
import com.obmeren.widget.ConfirmDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class HistoryScanFragment extends BBaseFragment implements View.OnClickListener {
    private View rootView;
    /**
     * Only changed in place (clear, addAll, remove), never reassigned, because this same instance
     * is passed to HistoryAdapter2. CopyOnWriteArrayList copies its array on each write, so
     * iteration never throws ConcurrentModificationException.
     */
    private List<HistoryRecord> scanResults = new CopyOnWriteArrayList<>();
    private HistoryAdapter2 adapter;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private TextView emptyActionView;
    private ImageView clearButton;
    private ScanResultCache scanDao = ScanResultCache.getInstance();
    /**
     * Set after initViews, so setUserVisibleHint can't reach a null clearButton before the views
     * exist.
     */
    private boolean viewReady;
    private boolean visibleToUser = false;

    public static HistoryScanFragment newInstance() {
        return new HistoryScanFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history, container, false);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        viewReady = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHistory();
        Analytics.recordEvent("/APP/HISTORY_SHOW");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser && viewReady) {
            // Emptiness is judged from scanResults rather than the adapter, since the list is the
            // data source for HistoryAdapter2.
            if (scanResults.size() != 0) {
                clearButton.setVisibility(View.VISIBLE);
                clearButton.setOnClickListener(this);
            } else {
                clearButton.setVisibility(View.GONE);
                clearButton.setOnClickListener(null);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_history_clear:
                Analytics.recordEvent("/APP/HISTORY_CLEAN");
                new ConfirmDialog(getActivity())
                        .setTitleAndMessage(R.string.alert_dialog_title, R.string.alert_dialog_message)
                        .setPositiveButton(R.string.alert_dialog_btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The list is cleared and the adapter notified before the cache is
                                // wiped, then updateEmptyState(true) shows the empty panel.
                                scanResults.clear();
                                adapter.notifyDataSetChanged();
                                scanDao.deleteAll();
                                updateEmptyState(true);
                                Analytics.recordEvent("/APP/HISTORY_CLEAN_ACK");
                            }
                        })
                        .setNegativeButton(R.string.alert_dialog_btn_cancel, ConfirmDialog.DISMISS_LISTENER)
                        .show();
                break;
            case R.id.tv_empty_action:
                EventBus.getDefault().post(new IntHolder(0));
                Analytics.recordEvent("/APP/HISTORY_NULL_SCAN");
                break;

            default:
                break;
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rc_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        clearButton = (ImageView) getActivity().findViewById(R.id.iv_history_clear);
        // Unlike the created-entries page, the shared clear button is wired here whether or not
        // this page is visible.
        clearButton.setOnClickListener(this);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.rl_history_empty);
        emptyActionView = (TextView) rootView.findViewById(R.id.tv_empty_action);
        adapter = new HistoryAdapter2(getContext(), scanResults);
        recyclerView.setAdapter(adapter);
        initAdapter();
    }

    private void loadHistory() {
        scanDao.queryAll(new Loadable.HistoryQueryCallback<ScanResultBean>() {
            @Override
            public void onLoaded(List<ScanResultBean> result) {
                scanResults.clear();
                // ScanResultBean items are added to a list of HistoryRecord, so ScanResultBean
                // must be a HistoryRecord subtype; the delete handler casts them back.
                scanResults.addAll(result);
                adapter.notifyDataSetChanged();
                updateEmptyState(scanResults.size() == 0);
            }

            @Override
            public void onLoadFailed() {
                Assertions.fail("Fail to load data from db");
            }
        });
    }

    /**
     * Same visibility switching as the created-entries page, except that the empty panel's texts
     * are left as the layout defines them.
     */
    private void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            emptyActionView.setOnClickListener(this);
            recyclerView.setVisibility(View.GONE);
            if (visibleToUser) {
                clearButton.setVisibility(View.GONE);
            }
            rootView.findViewById(R.id.rc_view_divider_top).setVisibility(View.GONE);
            rootView.findViewById(R.id.rc_view_divider_bottom).setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (visibleToUser) {
                clearButton.setVisibility(View.VISIBLE);
                clearButton.setOnClickListener(this);
            }

            rootView.findViewById(R.id.rc_view_divider_top).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rc_view_divider_bottom).setVisibility(View.VISIBLE);
        }
    }

    private void initAdapter() {
        adapter.setOnItemClickListener(new HistoryAdapter2.HistoryItemListener() {


            @Override
            public void onItemClick(int position) {
                // Copies type, formatted content and raw content of the record at this position
                // into the Bundle under fixed keys, with scan_result_src set to 1, then starts the
                // result activity.
                Bundle bundle = new Bundle();
                bundle.putInt("scan_result_src", 1);
                bundle.putString("/RESULT_TYPE", scanResults.get(position).getType());
                bundle.putString("/RESULT_JSON", scanResults.get(position).getFormatContent());
                bundle.putString("/RESULT_RAW", scanResults.get(position).getContent());
                Navigator.startResultActivity(getActivity(), bundle);
                Analytics.recordEventValue("/APP/HISTORY_RESULT_CLICK", scanResults.get(position).getType());
            }

            @Override
            public void onItemLongClick(View itemView, final int position) {
                new ConfirmDialog(getActivity()).setTitleAndMessage(R.string.alert_dialog_delete_title, R.string.alert_dialog_delete_msg).setPositiveButton(R.string.alert_dialog_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The record is fetched and deleted from the cache before remove(position)
                        // runs, because after removal that index would point at the next record or
                        // be out of range.
                        scanDao.delete((ScanResultBean) scanResults.get(position));
                        scanResults.remove(position);
                        adapter.notifyDataSetChanged();
                        updateEmptyState(scanResults.size() == 0);
                        Analytics.recordEvent("/APP/HISTORY_DELETE_ACK");
                    }
                }).setNegativeButton(R.string.alert_dialog_btn_cancel, ConfirmDialog.DISMISS_LISTENER).show();
                // Recorded as soon as the dialog is shown, whether or not the user confirms.
                Analytics.recordEvent("/APP/HISTORY_DELETE");
            }
        });
    }
}
