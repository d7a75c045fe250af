/*
 * Holds the views of one list row for a RecyclerView adapter. The constructor looks up two text
 * views and three linear layouts by id once, so later binding can reuse them instead of searching
 * the row again.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.dilalkascallerid.R;

public class ContactViewHolder extends RecyclerView.ViewHolder {

    private static final String decodedLabel = StringDecoder.decode("", "");
    public TextView titleText;
    public TextView subtitleText;
    public LinearLayout callerLayout;
    public LinearLayout actionLayout;
    public LinearLayout detailLayout;

    /**
     * findViewById returns null for an id the inflated row lacks, so the layout passed as itemView
     * must define all five ids.
     */
    public ContactViewHolder(View itemView, Context context) {
        super(itemView);

        // ربط عناصر العرض
        titleText= itemView.findViewById(R.id.textView_name);
        subtitleText= itemView.findViewById(R.id.textView_number);
        callerLayout = itemView.findViewById(R.id.layout_caller);
        actionLayout = itemView.findViewById(R.id.ll_delete_form);
        detailLayout = itemView.findViewById(R.id.ll_details_form);
    }
}
