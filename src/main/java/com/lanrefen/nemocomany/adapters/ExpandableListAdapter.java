/*
 * Backs a two-level expandable list in which each group is a HeaderObject, and its children are
 * the ChildObject list stored in the map under that header's id_category. Every header needs a
 * list in the map before the list asks for counts or views, because the child lookups fetch the
 * list by id_category without checking for it. Groups and children show a numeric badge when their
 * count is not zero. One child index, chosen through change_position, is drawn highlighted.
 * Callers change counts through the set_value methods, which replace entries and redraw the list.
 */
package com.lanrefen.nemocomany.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrario.badge.core.BadgeManager;
import com.elrario.badge.mutable.FigureBadge;
import com.lanrefen.nemocomany.R;
import com.lanrefen.nemocomany.advanced_class.ChildObject;
import com.lanrefen.nemocomany.advanced_class.HeaderObject;
import com.lanrefen.nemocomany.advanced_class.MyBadgeStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	public String title;
	private Context _context;
	private List<HeaderObject> header;
	/**
	 * Keyed by category id and not by group position, so reordering headers keeps each group's
	 * children as long as the ids stay the same.
	 */
	private HashMap<Integer, List<ChildObject>> child;
	public int count_bagik = 0;
	public int icon_source_selected = 0;
	public int icon_source_unselected = 0;
	/**
	 * Child index of the highlighted row. Because -1 matches no index, nothing is highlighted
	 * until change_position is called.
	 */
	private int last_position = -1;
	
	public ExpandableListAdapter(Context _context, List<HeaderObject> header,HashMap<Integer, List<ChildObject>> child) {
		this._context = _context;
		this.header = header;
		this.child = child;
	}

	/**
	 * Replaces both collections; the list shows them on its next refresh, which this method does
	 * not start.
	 */
	public void set_Child_update(HashMap<Integer, List<ChildObject>> child,List<HeaderObject> header) {
		this.child = child;
		this.header = header;
	}

	public void set_value_header_bagik(int position, HeaderObject header) {

		// The new count comes from the passed header plus one, not from the stored header. For
		// example, a passed count of 2 stores a header with count 3 and the passed title, id and
		// icons.
		int count_bagik_header = header.count_bagik + 1;
		this.header.set(position, new HeaderObject(header.title,count_bagik_header, header.id_category,header.icon_source_unselected, header.icon_source_selected));
		notifyDataSetChanged();
	}

	public void set_value_child_bagik(int position,List<ChildObject> child) {

		// Stores a new list that holds the same ChildObject items, so adding to or removing from
		// the caller's list later does not change the adapter's children.
		List<ChildObject> childCopy = new LinkedList<ChildObject>();
		childCopy.addAll(child);
		this.child.put(header.get(position).id_category, childCopy);
		notifyDataSetChanged();
	}

	public void afiseaza_datele() {
		Iterator<Map.Entry<Integer, List<ChildObject>>> iterator = child
				.entrySet().iterator();
		ArrayList<ChildObject> allChildren = new ArrayList<ChildObject>();
		while (iterator.hasNext()) {
			allChildren.addAll(iterator.next().getValue());
			for (int i = 0; i < allChildren.size(); i++) {
				ChildObject childObject = allChildren.get(i);

			}
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Finds the children through the group's id_category and returns only the child's title;
		// getChild_name casts this result to String.
		return this.child.get(header.get(groupPosition).id_category).get(
				childPosititon).title;
	}

	public int getChild_counter(int groupPosition, int childPosititon) {
		return this.child.get(header.get(groupPosition).id_category).get(
				childPosititon).count_bagik;
	}

	public int getChild_category(int groupPosition, int childPosititon) {
		return this.child.get(header.get(groupPosition).id_category).get(
				childPosititon).category;
	}

	public String getChild_name(int groupPosition, int childPosititon) {
		return (String) this.getChild(groupPosition, childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	
	@SuppressLint({ "InflateParams", "NewApi", "ResourceAsColor" })
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final String childText = (String) getChild(groupPosition, childPosition);
		int count_bagik = getChild_counter(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.childs, parent, false);
		}
		View shade = (View) convertView.findViewById(R.id.shade);
		final TextView txtListChild = (TextView) convertView.findViewById(R.id.child);
		RelativeLayout background = (RelativeLayout) convertView.findViewById(R.id.base_l);
		BadgeManager badgeManager = (BadgeManager) convertView.findViewById(R.id.badge_layout);
		// A badge is created on every call, including for recycled rows, and shown before the
		// count decides whether it stays visible.
		FigureBadge figureBadge = (FigureBadge) badgeManager.createFigureBadge(R.id.child,MyBadgeStyle.class).show();

		// Only the first child of each group shows the shade view.
		if (childPosition == 0) {
			shade.setVisibility(View.VISIBLE);
		}else{
			shade.setVisibility(View.INVISIBLE);
		}
		if (count_bagik == 0) {
			figureBadge.hide();
		} else {
			figureBadge.setFigure(count_bagik);
			figureBadge.show();
		}

		// Compares the child index only. With last_position 2, the third child of every group is
		// drawn bold and blue on the white2 background.
		if (last_position == childPosition) {
			txtListChild.setShadowLayer(1f, 1f, 1f, _context.getResources().getColor(R.color.grey));
			txtListChild.setTypeface(null, Typeface.BOLD);
			txtListChild.setTextColor(_context.getResources().getColor(R.color.blue));
			background.setBackgroundColor(_context.getResources().getColor(R.color.white2));
		} else {
			txtListChild.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
			txtListChild.setTypeface(null, Typeface.NORMAL);
			txtListChild.setTextColor(_context.getResources().getColor(R.color.black));
			background.setBackgroundColor(Color.WHITE);
		}
		txtListChild.setText(childText);
		return convertView;
	}

	/**
	 * Sets which child index is highlighted and redraws all visible rows.
	 */
	public void change_position(int position){
		this.last_position = position;
		this.notifyDataSetChanged();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// If the group's id_category has no entry in the map, get returns null and this call
		// fails.
		return this.child.get(header.get(groupPosition).id_category).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.header.get(groupPosition).title;
	}

	public int getGroup_count(int groupPosition) {
		return this.header.get(groupPosition).count_bagik;
	}

	public int get_selected_image_category(int groupPosition) {
		return this.header.get(groupPosition).icon_source_selected;
	}

	public int get_unselected_image_category(int groupPosition) {
		return this.header.get(groupPosition).icon_source_unselected;
	}

	@Override
	public int getGroupCount() {
		return this.header.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Title, count and both icon resources are read from the header at this position before
		// the row is reused or inflated.
		String headerTitle = (String) getGroup(groupPosition);
		int count_bagik = getGroup_count(groupPosition);
		int icon_source_selected = get_selected_image_category(groupPosition);
		int icon_source_unselected = get_unselected_image_category(groupPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.header, parent, false);
		}

		TextView lblListHeader = (TextView) convertView.findViewById(R.id.header);
		ImageView category_image = (ImageView) convertView.findViewById(R.id.cat_img);
		RelativeLayout select = (RelativeLayout) convertView.findViewById(R.id.r_selected);
		BadgeManager badgeManager = (BadgeManager) convertView.findViewById(R.id.badge_layout);
		FigureBadge figureBadge = (FigureBadge) badgeManager.createFigureBadge(R.id.header,MyBadgeStyle.class).show();
		lblListHeader.setText(headerTitle);
		
		
		// Sets the badge figure from the header count; a count of zero keeps the badge hidden
		// whether the group is expanded or not.
		if (count_bagik == 0) {
			figureBadge.hide();
		} else {
			figureBadge.setFigure(count_bagik);
			figureBadge.show();
		}

		// An expanded group hides its count badge. A collapsed group shows it when the count is
		// not zero.
		if (isExpanded) {
			lblListHeader.setTypeface(null, Typeface.BOLD);
			lblListHeader.setShadowLayer(3f, 3f, 3f, _context.getResources().getColor(R.color.grey));
			lblListHeader.setTextColor(_context.getResources().getColor(R.color.blue));
			// An expanded group uses the selected icon and shows the r_selected layout; a
			// collapsed group uses the unselected icon and hides that layout.
			category_image.setImageResource(icon_source_selected);
			figureBadge.hide();
			select.setVisibility(View.VISIBLE);
		} else {
			lblListHeader.setTypeface(null, Typeface.BOLD);
			lblListHeader.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
			lblListHeader.setTextColor(_context.getResources().getColor(R.color.grey));
			category_image.setImageResource(icon_source_unselected);
			if (count_bagik != 0)
				figureBadge.show();
			select.setVisibility(View.INVISIBLE);
		}

		return convertView;

	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
