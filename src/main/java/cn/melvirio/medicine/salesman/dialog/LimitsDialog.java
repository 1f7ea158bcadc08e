/*
 * Shows a dialog fragment with a title and body text on a rounded white background, sized to wrap
 * its content, with a heavy dim behind it. The two-argument constructor stores the activity and
 * puts the title and content into the arguments. showDialogPop shows the fragment through that
 * activity's fragment manager. onCreateView sets the background and inflates the layout,
 * onViewCreated binds the texts, and onStart adjusts the window's gravity, size and dim.
 */
package cn.melvirio.medicine.salesman.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.melvirio.medicine.salesman.R;

import java.util.Objects;

/**
 * Holds the activity passed in for its fragment manager. Title and content travel in the
 * arguments, so the dialog that the fragment manager recreates after a rotation keeps them.
 */
public class LimitsDialog extends DialogFragment {
    /**
     * Only the two-argument constructor sets this. showDialogPop needs it, so call it on an
     * instance built that way.
     */
    private FragmentActivity contexts;
    /**
     * The fragment framework uses this public no-argument constructor when it recreates the
     * dialog. That copy gets its texts only from the saved arguments.
     */
    public LimitsDialog() {
    }
    public LimitsDialog(FragmentActivity contexts, String title, String content) {
        this.contexts = contexts;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        setArguments(bundle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Throws if the dialog has no window. Both the background and the inflation use the host
       // activity, not the inflater passed in.
       Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(requireActivity().getDrawable(R.drawable.bg_white_round));
        return View.inflate(requireActivity(), R.layout.limits_pop, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are changed in onStart, once the dialog window exists.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = 48;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // On the 0-to-1 scale of dimAmount, 0.9 darkens the screen behind the dialog almost
            // fully.
            params.dimAmount = 0.9f;
            window.setAttributes(params);
        }
    }
    public void showDialogPop() {
        // Shown under the fixed tag "1" in the stored activity's support fragment manager.
        show(contexts.getSupportFragmentManager(), "1");
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Title and content are bound only after the view exists, from the arguments.
        TextView limit_title=(TextView) view.findViewById(R.id.limit_title);
        TextView limit_contents=(TextView)view.findViewById(R.id.limit_contents);
        limit_title.setText(requireArguments().getString("title"));
        limit_contents.setText(requireArguments().getString("content"));
    }
}
