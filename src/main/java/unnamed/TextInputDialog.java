package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.prirazo.textphoto.R;
import com.prirazo.textphoto.adapter.FontListAdapter;

/**
 * Asks for a text, its font (from the font list) and its alignment; OK hands them to the
 * listener and makes the chosen style the default of the next text.
 */
public class TextInputDialog extends AlertDialog.Builder {

    public interface OnTextInputListener {
        void onTextInput(TextInputDialog dialog, String text, TextStyle style, Paint.Align align);
    }

    private final EditText input;
    private TextStyle style;
    private Paint.Align align;
    private OnTextInputListener listener;

    public TextInputDialog(Context context, String text, TextStyle style, Paint.Align align) {
        super(context);
        this.style = style;
        this.align = align;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_text_input_dialog, null, false);
        input = (EditText) view.findViewById(R.id.text_input);
        input.setText(text);
        input.setTypeface(style.getTypeface(context));

        RecyclerView fontList = (RecyclerView) view.findViewById(R.id.font_list);
        fontList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        FontListAdapter adapter = new FontListAdapter(context, FontItem.loadAll(context));
        adapter.setListener(new FontListAdapter.OnFontItemClickListener() {
            @Override
            public void onItemClick(View itemView, FontItem font, int position) {
                TextInputDialog.this.style = new TextStyle(font.getPath());
                input.setTypeface(font.getTypeface());
            }

            @Override
            public void onItemLongClick(View itemView, FontItem font, int position) {
            }
        });
        fontList.setAdapter(adapter);

        RadioGroup alignGroup = (RadioGroup) view.findViewById(R.id.align_group);
        alignGroup.check(align == Paint.Align.CENTER ? R.id.align_center
                                 : align == Paint.Align.RIGHT ? R.id.align_right : R.id.align_left);
        alignGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                TextInputDialog.this.align = checkedId == R.id.align_center ? Paint.Align.CENTER
                        : checkedId == R.id.align_right ? Paint.Align.RIGHT : Paint.Align.LEFT;
            }
        });

        setTitle(R.string.add_text);
        setView(view);
        setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TextStyle.setDefault(TextInputDialog.this.style);
                if (listener != null) {
                    listener.onTextInput(TextInputDialog.this, input.getText().toString(),
                                         TextInputDialog.this.style, TextInputDialog.this.align);
                }
            }
        });
        setNegativeButton(R.string.cancel, null);
    }

    public void setOnTextInputListener(OnTextInputListener listener) {
        this.listener = listener;
    }
}
