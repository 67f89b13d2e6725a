/*
 * Drives the security-question password reset step, where the user types an account name, picks a
 * question from a popup list anchored to the question field, answers it and sets a new password. A
 * click on the question field asks the SecurityListener to load questions for the typed name.
 * showQuestions fills the shared list and opens the popup, and later clicks reopen it without
 * reloading while the name still matches. Submitting hands the name, question text, answer and
 * password to the listener.
 */
package com.ralveto.module.recovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveto.utils.AppUtils;
import com.ralveto.utils.MResources;

import java.util.ArrayList;
import java.util.List;

public class SecurityPage extends ViewPage {

	private EditText userNameField;
	TextView securityQuestion;
	private EditText answerField;
	private EditText passwordField;
	private Button submitButton;
	ListAdapter adapter;
	ListPopupWindow popup;
	/**
	 * Every adapter this page builds wraps this list, so showQuestions refills it in place.
	 */
	List<String> questions = new ArrayList<String>();
	private SecurityListener callback;
	/**
	 * Starts empty, so the first question-field click with a non-empty name always triggers a
	 * load.
	 */
	private String account = "";

	public SecurityPage(Context context) {
		super(context);
	}

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		rootView = (ViewGroup) inflater.inflate(
				MResources.resourceId(container.getContext(),
						"sjviewpage_find_pwd_security", "layout"), container,
				false);
		userNameField = rootView.findViewById(MResources
				.resourceId(container.getContext(), "et_userName_sec", "id"));
		userNameField.requestFocus();
		securityQuestion = rootView.findViewById(MResources
				.resourceId(container.getContext(), "tv_sec", "id"));
		answerField = rootView.findViewById(MResources.resourceId(
				container.getContext(), "et_sec_ans", "id"));
		passwordField = rootView.findViewById(MResources
				.resourceId(container.getContext(), "et_pwd_sec", "id"));
		submitButton = rootView.findViewById(MResources.resourceId(
				container.getContext(), "btn_pwd_sec", "id"));

		AppUtils.setCompoundDrawable(userNameField, 0, 0, 0, 50, 50);
		AppUtils.setCompoundDrawable(securityQuestion, 0, 0, 0, 50, 50);
		AppUtils.setCompoundDrawable(answerField, 0, 0, 0, 50, 50);
		AppUtils.setCompoundDrawable(passwordField, 0, 0, 0, 50, 50);
		// initPopup runs last because it anchors the popup to the question view found above.
		initPopup();
	}

	@Override
	public void bindClickListener(View.OnClickListener listener) {
		submitButton.setOnClickListener(listener);
		securityQuestion.setOnClickListener(listener);
	}

	public void setCallback(SecurityListener callback) {
		this.callback = callback;
	}

	public void showQuestions(String userName, List<String> questions) {
		this.account = userName;
		this.questions.clear();
		this.questions.addAll(questions);
		// A fresh adapter over the refilled list is set before showing, so the popup lists exactly
		// the questions just passed in.
		this.adapter = new ArrayAdapter<String>(context,
				MResources.resourceId(context, "sjitem_list", "layout"),
				this.questions);
		popup.setAdapter(adapter);
		popup.show();
	}

	@Override
	public boolean handleClick(int id) {
		boolean consumed = true;
		if (id == MResources.resourceId(context, "btn_pwd_sec", "id")) {
			if (callback != null) {
				String userName = userNameField.getText().toString().trim();
				String answer = answerField.getText().toString().trim();
				String password = passwordField.getText().toString().trim();
				// The question is taken from the text currently shown in the question view. No
				// field is checked for emptiness before submitting.
				String question = securityQuestion.getText().toString();
				callback.submitAnswer(userName, question, answer, password);
			}
		} else if (id == MResources.resourceId(context, "tv_sec", "id")) {
			if (callback != null) {
				String userName = userNameField.getText().toString().trim();
				if("".equals(userName)){
					//请输入正确帐号
					Toast.makeText(context, "请输入正确账户", Toast.LENGTH_SHORT).show();
				}else if (questions.size() < 0 || !account.equals(userName)) {
					callback.loadQuestions(userName);
				} else {
					popup.show();
				}
			}
		} else {
			consumed = false;
		}
		return consumed;
	}

	@Override
	public void showStep(int step) {
		super.showStep(step);
	}

	public void initPopup() {
		// The null check makes repeated calls keep the first popup, its anchor and its item
		// listener.
		if (popup == null) {
			popup = new ListPopupWindow(context);
			adapter = new ArrayAdapter<String>(context,
					MResources.resourceId(context, "sjitem_list", "layout"),
					this.questions);
			popup.setAdapter(adapter);
			popup.setAnchorView(securityQuestion);
			popup.setModal(true);
			popup.setOnItemClickListener(new ItemClickListener(this));
		}

	}
}
