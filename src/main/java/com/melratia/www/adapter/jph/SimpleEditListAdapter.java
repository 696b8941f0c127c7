/*
 * Backs a ListView of labelled form rows, one per entry in names, each with an EditText whose
 * value is kept in descriptions at the same index. getView configures a row by its label text.
 * Each known label sets the field's input type, width, hint and unit text, and one label hides the
 * field and shows its value as plain text instead. Edits flow back into descriptions when a field
 * loses focus or Enter is pressed. The last row also saves on every text change, through a watcher
 * stored as a tag on the EditText. Callers read the edited values back through getDescriptions or
 * getDescription.
 */
package com.melratia.www.adapter.jph;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SimpleEditListAdapter extends BaseAdapter {
    private Context context;
    private List<String> names;
    private List<String> descriptions;
    private ImageLoader imageLoader;
    /**
     * Row count reported by getCount. The constructor, setData and reSise set it from
     * names.size(), but setSise can set it to any value, so getCount need not equal the list size.
     */
    private int sise;

    public SimpleEditListAdapter(Context context, List<String> names, List<String> descriptions) {
        this.context = context;
        this.names = names;
        this.descriptions = descriptions;
        imageLoader = ImageLoader.getInstance();
        sise = names.size();
    }

    /**
     * Replaces both lists and resets the count to the new names size. It does not call
     * notifyDataSetChanged, so the caller must do so for the list to redraw.
     */
    public void setData(List<String> names, List<String> descriptions) {
        this.names = names;
        this.descriptions = descriptions;
        sise = names.size();
    }

    /**
     * Returns the same list the row listeners write into. It holds edits saved up to the last
     * focus loss, Enter key or last-row text change.
     */
    public List<String> getDescriptions() {
        return descriptions;
    }

    public void setSise(int sise) {
        this.sise = sise;
    }

    /**
     * Writes into the shared list at position. A row already on screen keeps its old text until
     * getView binds it again.
     */
    public void setDescription(int position, String description) {
        descriptions.set(position, description);
    }

    /**
     * Brings the count back in line with names.size(), for example after setSise or after the
     * caller changes the names list in place.
     */
    public void reSise() {
        sise = names.size();
    }

    @Override
    public int getCount() {
        return sise;
    }

    @Override
    public String getItem(int position) {
        return names.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    public String getDescription(int position) {
        return descriptions.get(position);
    }

    /**
     * Detaches the watcher that an earlier bind stored under the R.id.description tag, then clears
     * the tag. Without this, a recycled EditText would keep writing typed text into the slot of
     * the position it showed before.
     */
    private static void removeRowWatcher(EditText editText) {
        Object watcher = editText.getTag(R.id.description);
        if (watcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) watcher);
        }
        editText.setTag(R.id.description, null);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_edit_list_item_normal, parent, false);
        }
        final TextView tv_name = ViewHolder.get(convertView, R.id.name);
        final TextView tv_unit = ViewHolder.get(convertView, R.id.tv_unit);
        final EditText description = ViewHolder.get(convertView, R.id.description);
        // Must run before setText in the switch below. Otherwise the previous row's watcher would
        // fire on that setText and copy this row's value into the old position.
        removeRowWatcher(description);

        // Setting the key listener on each bind replaces the previous one, so it always writes to
        // the current position. Returning false leaves the key unhandled, so the EditText still
        // processes Enter itself.
        description.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    descriptions.set(position, ((EditText) v).getText().toString());
                }
                return false;
            }
        });

        // Saving on focus loss gets the typed value into descriptions even when Enter is never
        // pressed.
        description.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    descriptions.set(position, ((EditText) v).getText().toString());
                } else {
                    // Only the last row (position + 1 == descriptions.size()) also saves on every
                    // text change. The previous watcher is removed first, because
                    // addTextChangedListener adds rather than replaces.
                    if (position + 1 == descriptions.size()) {
                        removeRowWatcher(description);
                        TextWatcher watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Writes on every edit, so the last row's value is current even if
                                // focus never leaves it.
                                descriptions.set(position, s.toString());
                            }
                        };
                        // Storing the watcher as a tag is what lets removeRowWatcher find and
                        // remove it on the next bind or focus gain.
                        description.setTag(R.id.description, watcher);
                        description.addTextChangedListener(watcher);
                    }
                }
            }
        });
        // The label text selects the row configuration. names and descriptions must stay
        // index-aligned, because both are read at the same position.
        tv_name.setText(names.get(position));
        // The cases set visibility and text explicitly because the view may be recycled from a row
        // with another label. A label that matches no case leaves the EditText and unit text as
        // the previous row configured them.
        switch (names.get(position)) {
            case "商品名称:":
                description.setVisibility(View.VISIBLE);
                description.setSingleLine();
                description.setInputType(InputType.TYPE_CLASS_TEXT);
                description.setHint("必填");
                description.setText(descriptions.get(position));
                description.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_unit.setText("");
                break;
            case "产品名称:":
                description.setVisibility(View.VISIBLE);
                description.setSingleLine();
                description.setInputType(InputType.TYPE_CLASS_TEXT);
                description.setHint("必填");
                description.setText(descriptions.get(position));
                description.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_unit.setText("");
                break;
            case "商品价格:":
                description.setVisibility(View.VISIBLE);
                description.setSingleLine();
                // Uses the decimal number keyboard, and WRAP_CONTENT width so the unit text sits
                // right beside the field.
                description.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                description.setHint("必填");
                description.setText(descriptions.get(position));
                description.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_unit.setText("元");
                break;
            case "产品价格:":
                description.setVisibility(View.VISIBLE);
                description.setSingleLine();
                description.setInputType(InputType.TYPE_CLASS_TEXT);
                description.setHint("必填");
                description.setText(descriptions.get(position));
                description.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_unit.setText("");
                break;
            case "市场价格:":
                description.setVisibility(View.VISIBLE);
                description.setSingleLine();
                description.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                description.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                description.setHint("必填");
                description.setText(descriptions.get(position));
                tv_unit.setText("元");
                break;
            case "库存:":
                description.setVisibility(View.VISIBLE);
                description.setSingleLine();
                tv_unit.setText("个");
                // Integer-only keyboard, unlike the decimal cases around it, so no decimal point
                // can be typed.
                description.setInputType(InputType.TYPE_CLASS_NUMBER);
                description.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                description.setHint("必填");
                description.setText(descriptions.get(position));
                break;
            case "重量:":
                description.setVisibility(View.VISIBLE);
                description.setSingleLine();
                description.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                description.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_unit.setText("kg");
                description.setHint("必填");
                description.setText(descriptions.get(position));
                break;
            case "品牌:":
                description.setVisibility(View.VISIBLE);
                description.setSingleLine();
                description.setInputType(InputType.TYPE_CLASS_TEXT);
                description.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_unit.setText("");
                // An empty hint clears whatever hint the recycled view carried from a row of
                // another label.
                description.setHint("");
                description.setText(descriptions.get(position));
                break;
            case "型号:":
                description.setVisibility(View.VISIBLE);
                description.setSingleLine();
                description.setInputType(InputType.TYPE_CLASS_TEXT);
                description.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_unit.setText("");
                description.setHint("");
                description.setText(descriptions.get(position));
                break;
            case "描述:":
                description.setVisibility(View.VISIBLE);
                // Multi-line input with up to 99 lines. Unlike the other visible cases, this one
                // does not call setSingleLine.
                description.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                description.setMaxLines(99);
                description.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_unit.setText("");
                description.setHint("必填");
                description.setText(descriptions.get(position));
                break;
            case "规格:":
                description.setVisibility(View.VISIBLE);
                description.setSingleLine();
                description.setInputType(InputType.TYPE_CLASS_TEXT);
                description.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_unit.setText("");
                description.setHint("");
                description.setText(descriptions.get(position));
                break;
            case "所在城市:":
                // The EditText is GONE and the value is shown in the unit TextView, so this row
                // displays its description but cannot be edited in the list.
                description.setVisibility(View.GONE);
                description.setText(descriptions.get(position));
                tv_unit.setText(descriptions.get(position));
                break;
        }
        return convertView;
    }
}
