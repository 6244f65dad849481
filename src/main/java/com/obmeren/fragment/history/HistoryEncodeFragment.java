/*
 * Shows the saved history of user-created entries (UserInputQRCodeBean) as a list, reloaded from
 * EncodeResultCache on every resume, and switches between that list and an empty-state panel. The
 * clear button belongs to the host activity rather than this fragment's layout, so it is only
 * shown, hidden or wired while the fragment is visible and its views exist. Clearing everything
 * and deleting one entry both go through a ConfirmDialog, and then update the cache, the adapter
 * and the empty state. Views must be built in onActivityCreated before onResume loads data into
 * the adapter.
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
import com.obmeren.db.EncodeResultCache;
import com.obmeren.db.base.Loadable;
import com.obmeren.adapter.DividerItemDecoration;
import com.obmeren.adapter.HistoryAdapter;
import com.obmeren.bean.UserInputQRCodeBean;
import com.obmeren.bean.value.IntHolder;
import com.obmeren.util.Assertions;
import com.obmeren.util.Logger;
import com.obmeren.util.Navigator;
import com.obmeren.widget.ConfirmDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HistoryEncodeFragment extends BBaseFragment implements View.OnClickListener {
    private View rootView;
    private HistoryAdapter adapter;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private TextView emptyActionView;
    private TextView emptyHintView;
    /**
     * Looked up in the activity, not in rootView, so the scan history fragment finds the same view
     * and each fragment rewires its listener when it becomes the visible one.
     */
    private ImageView clearButton;
    private EncodeResultCache historyDao = EncodeResultCache.getInstance();
    /**
     * Set only after initViews has run, so setUserVisibleHint, which can arrive before the views
     * exist, does not touch a null adapter or clearButton.
     */
    private boolean viewReady;
    /**
     * Mirrors the last visibility hint, so updateEmptyState leaves the shared clear button alone
     * while another page is on screen.
     */
    private boolean visibleToUser = false;

    public static HistoryEncodeFragment newInstance() {
        return new HistoryEncodeFragment();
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

    /**
     * Reloads on each resume, so entries saved while the user was elsewhere appear without
     * restarting the fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadHistory();
        Analytics.recordEvent("/APP/HISTORY_SHOW");
    }

    /**
     * When the page becomes visible with views ready, the clear button appears and is wired only
     * if the adapter holds items; with zero items it is hidden and its listener removed so a stale
     * handler can't fire. A hint of false changes nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser && viewReady) {
            if (adapter.getItemCount() != 0) {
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
                Analytics.recordEvent("/APP/HISTORY_CLEAN_CREATE");
                new ConfirmDialog(getActivity())
                        .setTitleAndMessage(R.string.alert_dialog_title, R.string.alert_dialog_message_create)
                        .setPositiveButton(R.string.alert_dialog_btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The adapter is emptied before the cache, then
                                // updateEmptyState(true) swaps in the empty panel and hides the
                                // clear button if this page is visible.
                                adapter.clearItems();
                                historyDao.deleteAll();
                                updateEmptyState(true);
                                Analytics.recordEvent("/APP/HISTORY_CLEAN_ACK_CREATE");
                            }
                        })
                        .setNegativeButton(R.string.alert_dialog_btn_cancel, ConfirmDialog.DISMISS_LISTENER)
                        .show();
                break;

            case R.id.tv_empty_action:
                // Posts IntHolder(1) on the default EventBus; the scan history page posts
                // IntHolder(0) from the same action.
                EventBus.getDefault().post(new IntHolder(1));
                Analytics.recordEvent("/APP/HISTORY_NULL_CREATE");
                break;

            default:
                break;
        }
    }

    /**
     * Needs rootView from onCreateView and an activity layout holding iv_history_clear; the
     * adapter is created here and filled later by loadHistory.
     */
    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rc_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        clearButton = (ImageView) getActivity().findViewById(R.id.iv_history_clear);
        // The clear listener is attached only when this page is currently visible; otherwise
        // setUserVisibleHint or updateEmptyState attaches it later.
        if (getUserVisibleHint()) {
            clearButton.setOnClickListener(this);
        }
        emptyView = (RelativeLayout) rootView.findViewById(R.id.rl_history_empty);
        emptyActionView = (TextView) rootView.findViewById(R.id.tv_empty_action);
        emptyHintView = (TextView) rootView.findViewById(R.id.tv_history_empty_hint);
        adapter = new HistoryAdapter();
        recyclerView.setAdapter(adapter);
        initAdapter();
    }

    private void loadHistory() {
        historyDao.queryAll(new Loadable.HistoryQueryCallback<UserInputQRCodeBean>() {
            @Override
            public void onLoaded(List<UserInputQRCodeBean> result) {
                // The adapter's items are replaced, then the empty state follows from its count,
                // so a result of 0 entries shows the empty panel and a result of 3 shows the list.
                adapter.setItems(result);
                updateEmptyState(adapter.getItemCount() == 0);
                Logger.logDebug("vz-HistoryFragment", "loadData " + result);
            }

            @Override
            public void onLoadFailed() {
                // A failed query leaves the adapter and views unchanged and reports through
                // Assertions.fail.
                Assertions.fail("Fail to load data from db");
            }
        });
    }

    /**
     * The empty branch shows the panel, wires its action text, sets the create-specific hint and
     * hides the list and both dividers; the other branch reverses this. Only the non-empty branch
     * reattaches the clear listener, and only if this page is visible.
     */
    private void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            emptyActionView.setOnClickListener(this);
            emptyActionView.setText(R.string.create_now);
            emptyHintView.setText(R.string.history_empty_hint_create);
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
        adapter.setListener(new HistoryAdapter.HistoryItemListener() {
            @Override
            public void onItemClick(View view, UserInputQRCodeBean bean, int position) {
                String event = bean.getStrType();
                // Opens the encode screen with the clicked bean and the fixed value 3 before
                // recording the event with the bean's type.
                Navigator.startEncodeActivity(getActivity(), bean, 3);
                Analytics.recordEventValue("/APP/HISTORY_RESULT_CLICK_CREATE", event);
                Logger.logDebug("vz-HistoryFragment", "click start " + bean);
            }

            @Override
            public boolean onItemLongClick(View view, final UserInputQRCodeBean bean, final int position) {
                Analytics.recordEvent("/APP/HISTORY_DELETE_CREATE");
                new ConfirmDialog(getActivity())
                        .setTitleAndMessage(R.string.alert_dialog_delete_title, R.string.alert_dialog_delete_msg)
                        .setPositiveButton(R.string.alert_dialog_btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The bean is deleted from the cache, then its row is removed and
                                // the empty state recomputed, so removing the last of 1 entries
                                // leaves 0 and shows the empty panel.
                                historyDao.delete(bean);
                                adapter.removeItem(position);
                                updateEmptyState(adapter.getItemCount() == 0);
                                Analytics.recordEventValue("/APP/HISTORY_DELETE_ACK_CREATE", bean.getStrType());
                            }
                        })
                        .setNegativeButton(R.string.alert_dialog_btn_cancel, ConfirmDialog.DISMISS_LISTENER)
                        .show();
                return true;
            }
        });
    }
}
