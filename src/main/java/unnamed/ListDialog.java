/*
 * Dialog that shows a title, a list, a progress bar and a cancel button from the mydialog layout.
 * List taps reach listener.onItemSelected through ListDialogItemListener, and the cancel button
 * calls listener.onCancel. The setters use views found in onCreate, so calling them before the
 * dialog is first created throws NullPointerException.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pritevo.PPACAM.R;

public class ListDialog extends Dialog implements View.OnClickListener {

	ListDialogListener listener;
	TextView titleText;
	Button cancelButton;
	ProgressBar progressBar;
	ListView listView;

	Context context;

	public ListDialog(
			// @formatter:off

			Context context, int theme,
			ListDialogListener listener

	// @formatter:on
	) {
		super(context, theme);

		this.context = context;
		this.listener = listener;

	}

	public void setProgressVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	/**
	 * Overloads rather than overrides Dialog.setTitle(CharSequence). A String argument sets
	 * titleText, while an argument typed as CharSequence still goes to the window title.
	 */
	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setCancelText(String text) {
		cancelButton.setText(text);
	}

	@Override
	public void onClick(View view) {
		
		// The dialog does not dismiss itself on cancel; that is left to the listener. Other clicks
		// are ignored.
		if (view == cancelButton) {
			listener.onCancel();
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialog);
		
		titleText = (TextView) findViewById(R.id.title_text);

		cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
		cancelButton.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(new ListDialogItemListener(this));
	}
}
