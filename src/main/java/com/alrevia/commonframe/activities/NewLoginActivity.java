/*
 * Lets the user choose a login kind. Tapping one of two buttons opens LoginActivity with "which"
 * set to "1" for the personal button or "2" for the enterprise button, then closes this screen.
 * The back button only finishes the activity.
 */
package com.alrevia.commonframe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevia.commonframe.R;
import com.alrevia.commonframe.base.BaseActivity;

public class NewLoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back_btn;
    private TextView title_text;
    private LinearLayout geren_btn,qiye_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        initView();
    }

    @Override
    public void initView() {
        title_text = getView(R.id.title_text);
        title_text.setText("请选择");
        back_btn = getView(R.id.back_btn);
        geren_btn = getView(R.id.geren_btn);
        qiye_btn = getView(R.id.qiye_btn);
        back_btn.setVisibility(View.VISIBLE);
        back_btn.setOnClickListener(view -> NewLoginActivity.this.finish());
        qiye_btn.setOnClickListener(this);
        geren_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both choice buttons share this handler, and the switch sets only the extra. The activity
        // is finished after the start, so pressing back from the login screen does not return
        // here.
        Intent intent = new Intent(this,LoginActivity.class);
        switch (v.getId()){
            case R.id.geren_btn:
                intent.putExtra("which","1");
                break;
            case R.id.qiye_btn:
                intent.putExtra("which","2");
                break;
        }
        startActivity(intent);
        finish();
    }
}
