/*
 * Serves every tab of the text editor from one class, choosing the page layout by the tab's
 * position. The chosen font, colours, opacities, border and shadow are written into static fields
 * shared with CollageActivity. prepareTextInput resets those statics before a new text. The colour
 * and advance pages preview changes on the host's EditText as they happen, except the border
 * settings, which are only stored.
 */
package torsano.photoeditor.photo.collage.maker.grid.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.mylib.stickerview.FontProvider;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import java.util.ArrayList;
import java.util.List;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.adapter.ColorPickerAdapter;
import torsano.photoeditor.photo.collage.maker.grid.adapter.FontsAdapter;
import torsano.photoeditor.photo.collage.maker.grid.adapter.TextColorAdapter;
import torsano.photoeditor.photo.collage.maker.grid.model.TextShadow;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;
import torsano.photoeditor.photo.collage.maker.grid.utils.RecyclerItemClickListener;

/**
 * One page of CollageActivity's text editor, chosen by its tab position: 0 cancel, 1 keyboard,
 * 2 style (font), 3 colour and opacity, 4 advance (border and shadow). Each choice is kept in the
 * statics that CollageActivity.addTextSticker reads; font, colour and shadow also show at once in
 * the editor's EditText. Only solid colours are offered, so borderMode and textFillMode stay 0.
 */
public class Fragment_Text extends Fragment {
    /**
     * Set by the checkbox, and also turned on whenever a border colour is picked.
     */
    public static boolean borderEnabled = false;
    public static int borderMode = 0;
    public static int borderColor = Color.WHITE;
    /**
     * Percentage 0 to 100, written straight from the border opacity slider.
     */
    public static int borderOpacity = 100;
    /**
     * Shadow offsets and blur radius as passed to setShadowLayer. Zero radius and offsets mean no
     * visible shadow.
     */
    public static float shadowDx = 0.0f;
    public static float shadowDy = 0.0f;
    public static float shadowRadius = 0.0f;
    public static int shadowColor = Color.BLACK;
    /**
     * null means the default face. prepareTextInput sets it back to null.
     */
    public static Typeface textTypeface;
    public static int textFillMode = 0;
    public static int textFillColor = Color.WHITE;
    /**
     * Percentage 0 to 100. applyTextColor turns it into a 0 to 255 alpha.
     */
    public static int textOpacity = 100;

    Activity activity;
    /**
     * The host activity's EditText, not a view of this fragment.
     */
    EditText textEdit;

    public static void showKeyboard(InputMethodManager inputMethodManager, EditText editText) {
        // Focus is requested first because the soft keyboard opens for the focused view.
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(InputMethodManager inputMethodManager, EditText editText) {
        // Flag 0 hides the keyboard without any special condition.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Starts a first text with an empty editor and the default style.
     */
    public static void prepareTextInput(EditText editText, Activity activity) {
        borderEnabled = false;
        borderColor = Color.WHITE;
        borderOpacity = 100;
        shadowDx = 0.0f;
        shadowDy = 0.0f;
        shadowRadius = 0.0f;
        shadowColor = Color.BLACK;
        textTypeface = null;
        // The default fill comes from a colour resource, not the WHITE the field starts with.
        textFillColor = ContextCompat.getColor(activity, R.color.Button_Normal_Color);
        textOpacity = 100;
        editText.setText("");
        // The editor gets Typeface.DEFAULT while the stored typeface stays null.
        editText.setTypeface(Typeface.DEFAULT);
        // With radius and offsets all 0, this clears any shadow left from the previous text.
        editText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        applyTextColor(editText);
    }

    private static void applyTextColor(EditText editText) {
        // Maps the 0 to 100 percentage to 0 to 255 and rounds. For example, 50 gives 0.5 × 255 =
        // 127.5, which rounds to 128. 100 gives 255 and 0 gives 0.
        int alpha = Math.round((((float) textOpacity) / 100.0f) * 255.0f);
        // Only the red, green and blue channels come from textFillColor. Its own alpha is replaced
        // by the opacity-derived one.
        editText.setTextColor(Color.argb(alpha, Color.red(textFillColor), Color.green(textFillColor), Color.blue(textFillColor)));
        // CollageActivity reads the alpha back from the paint, which TextView sets only when it draws.
        editText.getPaint().setAlpha(alpha);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // The host layout must contain addTxtEditText. Otherwise every listener below would act on
        // null.
        textEdit = activity.findViewById(R.id.addTxtEditText);
        // Positions 0 and 1, and any other value, get the empty layout.
        switch (FragmentPagerItem.getPosition(getArguments())) {
            case 2:
                return createStylePage(inflater, container);
            case 3:
                return createColorPage(inflater, container);
            case 4:
                return createAdvancePage(inflater, container);
            default:
                return inflater.inflate(R.layout.fragment_empty, container, false);
        }
    }

    private View createStylePage(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_text_style, container, false);
        RecyclerView fontsRecycler = view.findViewById(R.id.rvFonts);
        fontsRecycler.setLayoutManager(new LinearLayoutManager(activity));
        final FontProvider fontProvider = new FontProvider(getResources());
        final List<String> fontNames = fontProvider.getFontNames();
        final FontsAdapter fontsAdapter = new FontsAdapter(activity, fontNames, fontProvider);
        fontsRecycler.setAdapter(fontsAdapter);
        fontsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The name at the tapped position selects the face, because fontNames is the same
                // list the adapter shows.
                textTypeface = fontProvider.getTypeface(fontNames.get(position));
                textEdit.setTypeface(textTypeface);
                // Moves the adapter's highlight to the tapped font.
                fontsAdapter.setSelectedPosition(position);
            }
        }));
        return view;
    }

    private View createColorPage(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_text_color, container, false);
        bindColorGrid(view.findViewById(R.id.gridTextColor), new ColorPickerAdapter.OnColorPickerClickListener() {
            @Override
            public void onColorPicked(int color) {
                textFillColor = color;
                // Re-applies the colour at the current opacity, so the preview matches what will
                // be stored.
                applyTextColor(textEdit);
            }
        });
        SeekBar opacitySeek = view.findViewById(R.id.sbTextOpacity);
        // The slider starts at the stored value, so a recreated page shows the current opacity.
        opacitySeek.setProgress(textOpacity);
        opacitySeek.setOnSeekBarChangeListener(new OpacityListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textOpacity = progress;
                applyTextColor(textEdit);
            }
        });
        return view;
    }

    private View createAdvancePage(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_text_advance, container, false);
        final CheckBox borderCheck = view.findViewById(R.id.chkBorder);
        // Starts from the stored state so the box survives page recreation.
        borderCheck.setChecked(borderEnabled);
        borderCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                borderEnabled = isChecked;
            }
        });
        bindColorGrid(view.findViewById(R.id.gridBorderColor), new ColorPickerAdapter.OnColorPickerClickListener() {
            @Override
            public void onColorPicked(int color) {
                borderColor = color;
                // Ticking the box fires the listener above, so picking a colour also sets
                // borderEnabled to true.
                borderCheck.setChecked(true);
            }
        });
        SeekBar borderSeek = view.findViewById(R.id.sbBorderOpacity);
        borderSeek.setProgress(borderOpacity);
        borderSeek.setOnSeekBarChangeListener(new OpacityListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Border opacity is only stored. Nothing is previewed in the editor.
                borderOpacity = progress;
            }
        });
        LinearLayout shadowLayout = view.findViewById(R.id.llShadow);
        for (final TextShadow textShadow : getTextShadows()) {
            // The adapter_font layout is reused for a shadow preview, so its root must be a
            // TextView.
            TextView preview = (TextView) inflater.inflate(R.layout.adapter_font, shadowLayout, false);
            // Zero width with weight 1 makes the previews share the row equally.
            preview.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            // Previews always use a black shadow, whatever shadowColor is currently set to.
            preview.setShadowLayer(textShadow.getRadius(), textShadow.getLeft(), textShadow.getRight(), Color.BLACK);
            preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A preset replaces blur and offsets but keeps the current shadowColor.
                    shadowRadius = textShadow.getRadius();
                    shadowDx = textShadow.getLeft();
                    shadowDy = textShadow.getRight();
                    textEdit.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                }
            });
            shadowLayout.addView(preview);
        }
        bindColorGrid(view.findViewById(R.id.gridShadowColor), new ColorPickerAdapter.OnColorPickerClickListener() {
            @Override
            public void onColorPicked(int color) {
                shadowColor = color;
                // Changing the colour keeps the current blur and offsets.
                textEdit.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
        });
        return view;
    }

    /**
     * Fills a colour grid with DataBinder.getAllColors; a tap marks the swatch and hands on its colour.
     */
    private void bindColorGrid(GridView grid, final ColorPickerAdapter.OnColorPickerClickListener listener) {
        // The same list backs both the adapter and the tap lookup, so positions map one-to-one to
        // colours.
        final ArrayList<Integer> colors = DataBinder.getAllColors();
        final TextColorAdapter adapter = new TextColorAdapter(activity, colors, 1);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                listener.onColorPicked(colors.get(position));
            }
        });
    }

    /**
     * Shadow presets: radius, then x and y offsets. The first one is no shadow.
     */
    private ArrayList<TextShadow> getTextShadows() {
        ArrayList<TextShadow> textShadows = new ArrayList<>();
        textShadows.add(new TextShadow(0, 0, 0));
        textShadows.add(new TextShadow(4, 2, 2));
        // Each row is blur, x offset, y offset. For example, (8, -4, 4) casts a soft shadow 4 px
        // to the left and 4 px down.
        textShadows.add(new TextShadow(8, 4, 4));
        textShadows.add(new TextShadow(8, -4, 4));
        textShadows.add(new TextShadow(12, 0, 0));
        return textShadows;
    }

    /**
     * Leaves onProgressChanged to each slider and makes touch start and stop do nothing.
     */
    abstract static class OpacityListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
