/*
 * Shows the usage agreement screen. onCreate sets the layout, then initViews fills a text view
 * with a fixed HTML agreement text and wires the agree and disagree buttons to listeners built
 * around this activity. onBackView is a public View handler that simply finishes the activity.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;

/**
 * @ClassName: AgreeActivity
 * @Description: 使用协议界面
 * 
 */
public class AgreeActivity extends BaseActivity {
	private Button agreeButton, disagreeButton;
	private TextView agreeContent;
	private View.OnClickListener agreeClickListener = new AgreeCloseListener(this);
	private View.OnClickListener disagreeClickListener = new DisagreeClickListener(
			this);

	/**
	 * @Title: initViews
	 * @Description: 初始化结构
	 * 
	 */
	private void initViews() {
		agreeButton = (Button) findViewById(IdRes.i);
		disagreeButton = (Button) findViewById(IdRes.t);
		agreeContent = (TextView) findViewById(IdRes.cb);
		// Html.fromHtml converts the paragraph markup into a Spanned, so the bold first paragraph
		// and the separate clauses keep their styling in the TextView.
		agreeContent
				.setText(Html
						.fromHtml("<p style='font-weight:bold'>被许可人应从其应用的接收方处取得该接收方（个人或实体）的合法的、有约束力的且具有可执行性的同意函；该同意函应包括以下条款，且与本协议相关条款一致：</p><p>（a）禁止该等个人及实体复制、修改、分发、反向工程、反编译或以其他方式发现Qchat客户端软件的源代码；</p><p>（b）免除QTI对该等个人或实体的保证及责任（在相关法律许可的范围内），以及</p><p>（c）对高通及其关联公司在Qchat客户端软件中及对Qchat客户端软件所拥有的知识产权进行保护，程度与本协议及本附件项下对知识产权的保护相同。被许可人同意执行此等同意函的条款。被许可人应运用商业上的合理努力以使得QTI成为所有该等同意函的有意第三方受益人，并有权直接针对该等个人或实体执行上述条款。</p>"));
		agreeButton.setOnClickListener(agreeClickListener);
		disagreeButton.setOnClickListener(disagreeClickListener);
	}

	/**
	 * 界面返回事件
	 * 
	 * @param v
	 */
	public void onBackView(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initViews so the button and text lookups find their views.
		setContentView(LayoutIds.b);
		initViews();
	}
}
