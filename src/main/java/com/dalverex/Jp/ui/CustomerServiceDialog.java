/*
 * Shows a FAQ dialog that cannot be cancelled. Its list holds category header rows, and an
 * expanded header is followed by its question rows. The constructor builds and shows the dialog at
 * once. showDialog reads the "LoginMemory" preferences, which supply one question text per
 * category and the support QQ number, then seeds the shared rows list that FaqAdapter renders.
 * Header taps come back through click, which stores the tapped row index in selectedPosition;
 * expandCategory or collapseCategory then edits rows in place and refreshes the adapter.
 */
package com.dalverex.Jp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverex.Jp.Adapter.FaqAdapter;
import com.dalverex.Jp.Listeners.ClickCategoryListener;
import com.dalverex.Jp.utils.MResource;
import com.dalverex.Jp.utils.dalverexUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomerServiceDialog implements View.OnClickListener, ClickCategoryListener {
    private RecyclerView recycler;
    private ImageView backButton;
    private SharedPreferences prefs;
    private TextView serviceQqText;
    private FaqAdapter adapter;
    /**
     * Category data in the order buildCategories adds it; expandCategory looks categories up here
     * by the category index the adapter reports.
     */
    private List<FaqModels.FaqCategory> categories = new ArrayList<FaqModels.FaqCategory>();
    /**
     * Mixed list handed to FaqAdapter: FaqGroup headers plus any FaqQuestion rows inserted after
     * an expanded header. The adapter holds this same list, so each edit is followed by
     * notifyDataSetChanged.
     */
    private List<Object> rows = new ArrayList<Object>();
    private AlertDialog dialog;
    private Activity activity;
    /**
     * Adapter row index of the last header tapped; click sets it before expand or collapse reads
     * it.
     */
    private int selectedPosition;

    public CustomerServiceDialog(Activity act) {
        activity = act;
        showDialog();

    }

    /**
     * Each category gets a one-element question list holding the whole preference string for its
     * key ("account", "pay", "game"), or an empty string when the key is missing. Requires prefs
     * to be set, which showDialog does first.
     */
    private List<FaqModels.FaqCategory> buildCategories() {

        FaqModels.FaqCategory accountCategory = new FaqModels.FaqCategory();
        accountCategory.setTitle("账号问题");
        accountCategory.setQuestions(Arrays.asList(prefs.getString("account", "")));
        categories.add(accountCategory);

        FaqModels.FaqCategory payCategory = new FaqModels.FaqCategory();
        payCategory.setTitle("充值问题");
        payCategory.setQuestions(Arrays.asList(prefs.getString("pay", "")));
        categories.add(payCategory);

        FaqModels.FaqCategory gameCategory = new FaqModels.FaqCategory();
        gameCategory.setTitle("游戏问题");
        gameCategory.setQuestions(Arrays.asList(prefs.getString("game", "")));
        categories.add(gameCategory);

        return categories;
    }

    /**
     * Inserts the category's questions directly below the tapped header. Example: rows [G0, G1,
     * G2], a tap on G1 (position 1, selectedPosition 1) gives [G0, G1, Q, G2]. The cast assumes
     * selectedPosition points at a header row.
     */
    private void expandCategory(int position) {
        FaqModels.FaqCategory category = categories.get(position);
        List<String> questions = category.getQuestions();
        List<FaqModels.FaqQuestion> faqQuestions = new ArrayList<>();
        for (int j = 0; j < questions.size(); j++) {
            FaqModels.FaqQuestion question = new FaqModels.FaqQuestion();
            question.setContent(questions.get(j));
            faqQuestions.add(question);
        }

        rows.addAll(selectedPosition + 1, faqQuestions);
        FaqModels.FaqGroup item = (FaqModels.FaqGroup) rows.get(selectedPosition);
        // The header keeps the exact question objects just inserted so collapseCategory knows
        // which rows to remove.
        item.setQuestions(faqQuestions);
        adapter.notifyDataSetChanged();
    }

    /**
     * Wraps each category in a collapsed header whose index equals the category's position, which
     * is the value click later receives as its category position.
     */
    private List<FaqModels.FaqGroup> buildCategoryList() {
        List<FaqModels.FaqCategory> categories = buildCategories();

        List<FaqModels.FaqGroup> items = new ArrayList<FaqModels.FaqGroup>();
        for (int i = 0; i < categories.size(); i++) {
            FaqModels.FaqCategory category = categories.get(i);
            FaqModels.FaqGroup item = new FaqModels.FaqGroup();
            item.setIndex(i);
            item.setExpanded(false);
            item.setTitle(category.getTitle());
            List<FaqModels.FaqQuestion> questions = new ArrayList<FaqModels.FaqQuestion>();
            item.setQuestions(questions);
            items.add(item);
        }
        return items;
    }

    /**
     * Removes from rows the question rows recorded on the tapped header.
     */
    private void collapseCategory() {
        FaqModels.FaqGroup item = (FaqModels.FaqGroup) rows.get(selectedPosition);
        List<?> objects = item.getQuestions();
        rows.removeAll(objects);
        List<FaqModels.FaqQuestion> questions = new ArrayList<FaqModels.FaqQuestion>();
        // reset the questions list
        item.setQuestions(questions);
        adapter.notifyDataSetChanged();
    }

    /**
     * The view lookups follow dialog.show(), since an AlertDialog installs its content view when
     * first shown. isVer chooses a left-anchored panel half the screen wide and full height;
     * otherwise a bottom panel full width and two-thirds high, e.g. 2340 px * 2 / 3 = 1560 px.
     */
    public void showDialog() {
        prefs = activity.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, MResource.getIdByName(activity, "style", "AlertDialog_PopupWindow"));
        builder.setTitle(null);
        if (dalverexUtil.getInstance().isVer(activity)) {
            View view = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "dialog_customer"), null);
            builder.setView(view);//添加自定义布局
            dialog = builder.create();
            dialog.getWindow().setGravity(Gravity.LEFT);
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                int width = activity.getResources().getDisplayMetrics().widthPixels / 2;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setLayout(width, height);
            }
        } else {
            View view = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "dialog_customer_ver"), null);
            builder.setView(view);//添加自定义布局
            dialog = builder.create();
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = activity.getResources().getDisplayMetrics().heightPixels * 2 / 3;
                window.setLayout(width, height);
            }
        }
        // Back presses and outside taps do not close it; within this class only the back image's
        // onClick dismisses the dialog.
        dialog.setCancelable(false);
        recycler = dialog.findViewById(MResource.getIdByName(activity, "id", "Recycler_view"));
        backButton = dialog.findViewById(MResource.getIdByName(activity, "id", "img_back"));
        serviceQqText = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_kefu"));
        serviceQqText.setText("客服QQ:" + prefs.getString("qq", ""));
        backButton.setOnClickListener(this::onClick);
        LinearLayoutManager verticalLayoutManager
                = new LinearLayoutManager(activity);
        recycler.setLayoutManager(verticalLayoutManager);
        // Seeds rows with headers only; question rows appear after a header is expanded.
        rows.addAll(buildCategoryList());
        adapter = new FaqAdapter(rows, this, activity);
        recycler.setAdapter(adapter);
    }


    /**
     * position is the category index and pos the adapter row; isExpanded, supplied by the adapter,
     * decides which way to toggle.
     */
    @Override
    public void click(int position, int pos, boolean isExpanded) {
        selectedPosition = pos;
        if (isExpanded) {
            collapseCategory();
        } else {
            expandCategory(position);
        }
    }


    @Override
    public void onClick(View v) {
        // The id is resolved by name on each click, the same lookup showDialog used to find the
        // back image.
        if (v.getId() == MResource.getIdByName(activity, "id", "img_back")) {
            dialog.dismiss();
        }
    }
}
