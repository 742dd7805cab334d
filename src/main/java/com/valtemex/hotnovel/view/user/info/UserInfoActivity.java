/*
 * Shows the profile screen, with nickname, birthday and email fields and a save button bound from
 * activity_user_info by ButterKnife. Tapping the birthday field opens a date picker dialog and
 * writes the chosen day back into that field as text.
 */
package com.valtemex.hotnovel.view.user.info;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtemex.hotnovel.R;
import app.ui.BaseActivity;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 个人资料
 */
@Route(path = "/base/UserinfoActivity")
public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.nickname)
    EditText nickname;
    @BindView(R.id.birthday)
    TextView birthday;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.save)
    TextView save;

    /**
     * Bound as the birthday view's click handler.
     */
    @OnClick(R.id.birthday)
    void setBirthday(){
        // Of the six picker column flags, only the first three are on, and the callback formats
        // the result as a day only.
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Capital MM is the month; lowercase mm would be minutes. The result is a
                // zero-padded year-month-day string.
                SimpleDateFormat formatMonth = new SimpleDateFormat("yyyy-MM-dd");
                String time = formatMonth.format(date);
                birthday.setText(time);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setSubmitText(getString(R.string.done))
                .isDialog(true)
                .build()
                .show();
    }
    @Override
    public String getTitleText() {
        return getString(R.string.profile);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // Binding runs after the base setup so that the views from getLayoutId exist when the
        // required-view lookups run.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }
}
