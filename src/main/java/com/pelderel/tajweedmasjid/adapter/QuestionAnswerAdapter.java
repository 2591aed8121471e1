/*
 * Lists question and answer pairs, showing both texts in each row, and opens
 * QuestioAnswerDetailActivity when a row's layout is tapped. The tapped pair travels as the
 * "Question" and "Detail" extras. The screen is started for a result with request code 0, so the
 * hosting activity's onActivityResult sees it on return.
 */
package com.pelderel.tajweedmasjid.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderel.tajweedmasjid.QuestioAnswerDetailActivity;
import com.pelderel.tajweedmasjid.R;
import com.pelderel.tajweedmasjid.pojo.QuesAnsPojo;

import java.util.ArrayList;

public class QuestionAnswerAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater layoutInflater;

    private ArrayList<QuesAnsPojo> alList;

    public QuestionAnswerAdapter(Activity activity, ArrayList<QuesAnsPojo> alList) {
        this.activity = activity;
        this.alList = alList;
    }

    public int getCount() {
        return alList.size();
    }

    public QuesAnsPojo getItem(int position) {
        return alList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        // Views are inflated only when none is recycled. The three child views are cached in a
        // Holder that the tag carries to later calls.
        if (view == null) {
            layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.question_answer_item, null);
            holder = new Holder();
            holder.tvQuestion = (TextView) view.findViewById(R.id.tv_question_item);
            holder.tvAnswer = (TextView) view.findViewById(R.id.tv_answer_item);
            holder.llQAns = (LinearLayout) view.findViewById(R.id.ll_que_ans);
        } else {
            holder = (Holder) view.getTag();
        }
        // Calling toString on the question or answer throws if either is null, so every item needs
        // both set.
        holder.tvQuestion.setText(alList.get(position).getQuestion().toString());
        holder.tvAnswer.setText(alList.get(position).getAnswer().toString());

        // The listener is set on each bind, so a reused row's tap sends the pair at its current
        // position.
        holder.llQAns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, QuestioAnswerDetailActivity.class);
                i.putExtra("Question", alList.get(position).getQuestion());
                i.putExtra("Detail", alList.get(position).getAnswer());
                activity.startActivityForResult(i, 0);
            }
        });
        view.setTag(holder);
        return view;
    }

    public static class Holder {
        TextView tvQuestion;
        TextView tvAnswer;
        LinearLayout llQAns;
    }


}
