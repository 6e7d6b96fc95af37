/*
 * DialogFragment that inflates a layout given by the caller as its content and hands the inflated
 * view to an OnViewCycle callback for binding. newInstance stores the layout and a style code in
 * the arguments. onCreate turns that code into a window style and a Holo theme, onCreateView
 * inflates and sizes the view, and onStart stretches the window to full width.
 */
package com.module.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Dialog fragment which uses for show embed view inside dialog
 */
public class LFragmentDialog extends DialogFragment {

    /**
     * Codes read by onCreate. Each maps to a window style and a theme, and any other value falls
     * back to STYLE_NORMAL with theme 0.
     */
    public static final int STYLE_NO_TITLE_HOLO_LIGHT_DIALOG = 1;
    public static final int STYLE_NO_FRAME_HOLO_LIGHT_DIALOG = 2;
    public static final int STYLE_NO_INPUT_HOLO_LIGHT_DIALOG = 3;
    public static final int STYLE_NORMAL_HOLO_LIGHT_DIALOG = 4;
    public static final int STYLE_NO_TITLE_HOLO_LIGHT = 5;
    public static final int STYLE_NO_FRAME_HOLO_LIGHT_PANEL = 6;
    public static final int STYLE_NO_FRAME_HOLO_LIGHT = 7;

    /**
     * The listener and the requested size live only in fields, not in the arguments, so an
     * instance recreated by the system has no listener and sizes of -1.
     */
    private OnViewCycle on_listener;

    private View            mParent;
    private int             layout_id;

    /**
     * -1 means no minimum size; width and height must both be set for either one to apply.
     */
    private int m_width = -1;
    private int m_height = -1;

    public interface OnViewCycle {
        void onViewCreated(LFragmentDialog dialog, View view);
    }

    /**
     * Call this function to exec newInstance
     *
     * @param layout_id : layout id to view inside dialog
     * @param style : dialog style (STYLE_NO_TITLE_HOLO_LIGHT_DIALOG, STYLE_NO_FRAME_HOLO_LIGHT_DIALOG, STYLE_NO_INPUT_HOLO_LIGHT_DIALOG, STYLE_NORMAL_HOLO_LIGHT_DIALOG, STYLE_NO_TITLE_HOLO_LIGHT)
     * @param on_listener : (see LFragmentDialog onViewCreated)
     */
    public static LFragmentDialog newInstance(int layout_id, int style, OnViewCycle on_listener) {
        Bundle args = new Bundle();
        args.putInt("layout_id", layout_id);
        args.putInt("style", style);

        LFragmentDialog f = new LFragmentDialog();
        f.on_listener = on_listener;
        f.setArguments(args);

        return f;
    }

    /**
     * w and h become the minimum width and height of the inflated view, in pixels.
     */
    public static LFragmentDialog newInstance(int layout_id, int style, int w, int h, OnViewCycle on_listener) {
        Bundle args = new Bundle();
        args.putInt("layout_id", layout_id);
        args.putInt("style", style);

        LFragmentDialog f = new LFragmentDialog();
        f.m_width = w;
        f.m_height = h;
        f.on_listener = on_listener;
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int dialogStyle = getArguments().getInt("style");
        layout_id = getArguments().getInt("layout_id");

        // Theme 0 lets DialogFragment pick its default theme for the chosen style.
        int style = STYLE_NORMAL, theme = 0;
        // The first switch picks the window style and the second the theme. Example:
        // STYLE_NO_FRAME_HOLO_LIGHT_PANEL gives STYLE_NO_FRAME with Theme_Holo_Light_Panel, while
        // STYLE_NORMAL_HOLO_LIGHT_DIALOG keeps STYLE_NORMAL and only sets Theme_Holo_Light_Dialog.
        switch (dialogStyle) {
            case STYLE_NO_TITLE_HOLO_LIGHT_DIALOG:
                style = STYLE_NO_TITLE;
                break;
            case STYLE_NO_TITLE_HOLO_LIGHT:
                style = STYLE_NO_TITLE;
                break;
            case STYLE_NO_FRAME_HOLO_LIGHT_DIALOG:
                style = STYLE_NO_FRAME;
                break;
            case STYLE_NO_FRAME_HOLO_LIGHT_PANEL:
                style = STYLE_NO_FRAME;
                break;
            case STYLE_NO_FRAME_HOLO_LIGHT:
                style = STYLE_NO_FRAME;
                break;
            case STYLE_NO_INPUT_HOLO_LIGHT_DIALOG:
                style = STYLE_NO_INPUT;
                break;
        }

        switch (dialogStyle) {
            case STYLE_NO_TITLE_HOLO_LIGHT_DIALOG:
                theme = android.R.style.Theme_Holo_Light_Dialog;
                break;
            case STYLE_NO_FRAME_HOLO_LIGHT_DIALOG:
                theme = android.R.style.Theme_Holo_Panel;
                break;
            case STYLE_NO_INPUT_HOLO_LIGHT_DIALOG:
                theme = android.R.style.Theme_Holo_Light_Dialog;
                break;
            case STYLE_NORMAL_HOLO_LIGHT_DIALOG:
                theme = android.R.style.Theme_Holo_Light_Dialog;
                break;
            case STYLE_NO_TITLE_HOLO_LIGHT:
                theme = android.R.style.Theme_Holo_Light;
                break;
            case STYLE_NO_FRAME_HOLO_LIGHT_PANEL:
                theme = android.R.style.Theme_Holo_Light_Panel;
                break;
            case STYLE_NO_FRAME_HOLO_LIGHT:
                theme = android.R.style.Theme_Holo_Light;
                break;
        }
		
        try {
            setStyle(style, theme);
        }
        catch(Exception e) {}
    }

    @Override
    public void onStart()
    {
        super.onStart();

        final Dialog dialog = getDialog();

        if (dialog != null)
        {
            // Done in onStart because the dialog window exists by then; the width fills the screen
            // and the height follows the content. getDialog is null when the fragment is not shown
            // as a dialog.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling is ignored
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Touches outside the window do not close it. The keyboard starts hidden, and the window
        // resizes when the keyboard appears.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mParent = inflater.inflate(layout_id, container);

        if (m_width != -1 && m_height != -1) {
            mParent.setMinimumWidth(m_width);
            mParent.setMinimumHeight(m_height);
        }

        if (on_listener != null) {
            // The listener gets the view and this dialog before the view is returned, so it can
            // bind widgets while they are fresh.
            on_listener.onViewCreated(this, mParent);
        }

        return mParent;
    }

    /**
     * (see also View.findViewById)
     */
    public View findViewById(int id) {
        // Only valid after onCreateView has set mParent.
        return mParent.findViewById(id);
    }


}
