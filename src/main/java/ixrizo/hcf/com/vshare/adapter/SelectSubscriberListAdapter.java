package ixrizo.hcf.com.vshare.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import ixrizo.hcf.com.vshare.AppGlobals;
import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.datamodels.Contact;
import ixrizo.hcf.com.vshare.utilities.FontTypeface;

import java.util.ArrayList;

public class SelectSubscriberListAdapter extends BaseAdapter {
    ViewHolder viewHolder;
    Context context;
    ArrayList<Contact> searchedContactsList;
    String searchText;

    public SelectSubscriberListAdapter(Context context, ArrayList<Contact> searchedContactsList, String searchText) {
        this.searchedContactsList = searchedContactsList;
        this.context = context;
        if (searchText != null) {
            this.searchText = searchText;
        }
    }

    @Override
    public int getCount() {
        return searchedContactsList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    class ViewHolder {
        TextView SubscriberName;
        TextView SubscriberNumber;
        CheckBox checkName;
        ImageView contactImageView;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mb_select_subscribers_row,
                    parent, false);
            viewHolder.SubscriberName = convertView.findViewById(R.id.txtContactName);
            viewHolder.SubscriberNumber = convertView.findViewById(R.id.txtContactNumber);
            viewHolder.checkName =  convertView.findViewById(R.id.check);
            viewHolder.contactImageView = convertView.findViewById(R.id.imvContact);
            convertView.setTag(viewHolder);
        } else {
            viewHolder.SubscriberName.setTypeface(FontTypeface.getTypeFace(context,"Lato-Medium.ttf"));
        }
        viewHolder.SubscriberNumber.setTypeface(FontTypeface.getTypeFace(context,"Lato-Medium.ttf"));
        viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.contactImageView.setBackground(AppGlobals.getRoundedTextDrawable(searchedContactsList.get(position).getName()));
        viewHolder.SubscriberName.setTypeface(FontTypeface.getTypeFace(context,"Lato-Medium.ttf"));
        viewHolder.SubscriberNumber.setTypeface(FontTypeface.getTypeFace(context,"Lato-Medium.ttf"));

        if (searchText != null) {
            // The matches are marked before the name is escaped, so a name with <, > or & shows as
            // it is; the marks then become the colour tags.
            String newText = TextUtils.htmlEncode(searchedContactsList.get(position).getName().replace(searchText, "\u0001" + searchText + "\u0002"))
                    .replace("\u0001", "<font color=#00aff0>").replace("\u0002", "</font>");
            viewHolder.SubscriberName.setText(Html.fromHtml(newText));
        } else {
            viewHolder.SubscriberName.setText(searchedContactsList.get(position).getName());
        }

        viewHolder.SubscriberNumber.setText(searchedContactsList.get(position).getContact());
        viewHolder.checkName.setChecked(searchedContactsList.get(position).isSelected());

        return convertView;
    }
}
