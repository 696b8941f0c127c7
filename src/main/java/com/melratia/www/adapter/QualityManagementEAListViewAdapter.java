/*
 * Feeds an expandable list of projects grouped by the user's role, with a header per role showing
 * its project count and a child row per project showing its name and picture. Every method picks
 * the list to read from isHomepage and the group position. With data there are three groups,
 * mapped to creator, manager and executor projects; without data the mapping is manager, then
 * executor. The constructor without data leaves homeProjects null, so getGroupCount returns 0 and
 * the list asks for nothing else.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.HomeProjects;
import com.melratia.www.domain.qmdomain.BFV4Model;
import com.melratia.www.domain.qmdomain.Project;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QualityManagementEAListViewAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Wrapper whose getData holds the three role lists; null when the adapter is built by the
	 * first constructor.
	 */
	private BFV4Model<HomeProjects> homeProjects;
	/**
	 * Chooses between the three-group and two-group mapping; set once by the constructor and never
	 * changed.
	 */
	private Boolean isHomepage;
	private ImageLoader imageLoader;

	public QualityManagementEAListViewAdapter(Context context) {
		super();
		this.context = context;
		// Shared ImageLoader instance used to load project pictures into the child rows.
		this.imageLoader = ImageLoader.getInstance();
		this.isHomepage = false;
	}

	public QualityManagementEAListViewAdapter(Context context, BFV4Model<HomeProjects> homeProjects) {
		super();
		this.context = context;
		this.homeProjects = homeProjects;
		this.imageLoader = ImageLoader.getInstance();
		this.isHomepage = true;
	}

	@Override
	public int getGroupCount() {
		if (homeProjects == null) {
			return 0;
		}
		// Example: on the home page the groups are creator 0, manager 1 and executor 2.
		return isHomepage ? 3 : 2;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group position outside the mapping leaves num at 0, so such a group shows no children.
		int num = 0;
		if (!isHomepage) {
			switch (groupPosition) {
			case 0:
				num = homeProjects.getData().getManagerProjects().size();
				break;
			case 1:
				num = homeProjects.getData().getExecutorProjects().size();
				break;
			}
		} else {
			switch (groupPosition) {
			case 0:
				num = homeProjects.getData().getCreatorProjects().size();
				break;
			case 1:
				num = homeProjects.getData().getManagerProjects().size();
				break;
			case 2:
				num = homeProjects.getData().getExecutorProjects().size();
				break;

			}
		}

		return num;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// No group object is exposed; headers are built from the role lists in getGroupView.
		return null;
	}

	@Override
	public Project getChild(int groupPosition, int childPosition) {
		if (!isHomepage) {
			switch (groupPosition) {
			case 0:
				return homeProjects.getData().getManagerProjects()
						.get(childPosition);
			case 1:
				return homeProjects.getData().getExecutorProjects()
						.get(childPosition);
			}
		} else {
			switch (groupPosition) {
			case 0:
				return homeProjects.getData().getCreatorProjects()
						.get(childPosition);
			case 1:
				return homeProjects.getData().getManagerProjects()
						.get(childPosition);
			case 2:
				return homeProjects.getData().getExecutorProjects()
						.get(childPosition);

			}
		}
		// Reached only for a group position outside the mapping.
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are all 0 and are reported as not stable across data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		Father_ViewHolder father_ViewHolder;
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false gives the row the parent's layout
			// params without adding it; the holder is then stored in the tag for reuse.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.father_item_ealistview, parent, false);
			father_ViewHolder = new Father_ViewHolder();
			father_ViewHolder.down_icon = (ImageView) convertView
					.findViewById(R.id.down_icon);
			father_ViewHolder.father_item_title = (TextView) convertView
					.findViewById(R.id.father_item_title);

			convertView.setTag(father_ViewHolder);
		} else {
			father_ViewHolder = (Father_ViewHolder) convertView.getTag();
		}

		if (!isHomepage) {
			switch (groupPosition) {
			case 0:
				// Header text is the role label, " * " and the list size; for example, four
				// manager projects give "我是管理者 * 4".
				father_ViewHolder.father_item_title.setText("我是管理者"+" * "+homeProjects.getData().getManagerProjects().size());
				break;
			case 1:
				father_ViewHolder.father_item_title.setText("我是参与者"+" * "+homeProjects.getData().getExecutorProjects().size());
				break;
			}
		} else {
			switch (groupPosition) {
			case 0:
				father_ViewHolder.father_item_title.setText("我是企业管理者"+" * "+homeProjects.getData().getCreatorProjects().size());
				break;
			case 1:
				father_ViewHolder.father_item_title.setText("我是管理者"+" * "+homeProjects.getData().getManagerProjects().size());
				break;
			case 2:
				father_ViewHolder.father_item_title.setText("我是参与者"+" * "+homeProjects.getData().getExecutorProjects().size());
				break;

			}
		}

		// The arrow is set on every bind, since a recycled header may come from a group in the
		// other state.
		if (isExpanded) {
			father_ViewHolder.down_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.qm_small_up_icon));
		} else {
			father_ViewHolder.down_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.qm_small_down_icon));
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		Son_ViewHolder son_viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.son_item_ealistview, parent, false);

			son_viewHolder = new Son_ViewHolder();
			son_viewHolder.name = (TextView) convertView
					.findViewById(R.id.name);
			son_viewHolder.pic = (ImageView) convertView.findViewById(R.id.pic);

			convertView.setTag(son_viewHolder);
		} else {
			son_viewHolder = (Son_ViewHolder) convertView.getTag();
		}

		if (!isHomepage) {
			switch (groupPosition) {
			case 0:
				son_viewHolder.name.setText(homeProjects.getData().getManagerProjects().get(childPosition).getName());
				// displayImage takes the picture file name as the image URI and loads it
				// asynchronously into the row's ImageView.
				imageLoader.displayImage(homeProjects.getData().getManagerProjects().get(childPosition).getPicFileName(), son_viewHolder.pic);
				break;
			case 1:
				son_viewHolder.name.setText(homeProjects.getData().getExecutorProjects().get(childPosition).getName());
				imageLoader.displayImage(homeProjects.getData().getExecutorProjects().get(childPosition).getPicFileName(), son_viewHolder.pic);
				break;
			}
		} else {
			switch (groupPosition) {
			case 0:
				son_viewHolder.name.setText(homeProjects.getData().getCreatorProjects().get(childPosition).getName());
				imageLoader.displayImage(homeProjects.getData().getCreatorProjects().get(childPosition).getPicFileName(), son_viewHolder.pic);
				break;
			case 1:
				son_viewHolder.name.setText(homeProjects.getData().getManagerProjects().get(childPosition).getName());
				imageLoader.displayImage(homeProjects.getData().getManagerProjects().get(childPosition).getPicFileName(), son_viewHolder.pic);
				break;
			case 2:
				son_viewHolder.name.setText(homeProjects.getData().getExecutorProjects().get(childPosition).getName());
				imageLoader.displayImage(homeProjects.getData().getExecutorProjects().get(childPosition).getPicFileName(), son_viewHolder.pic);
				break;

			}
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every project row accepts clicks, so the list can report child clicks to its listener.
		return true;
	}
	
	/**
	 * Header holder for the expand arrow and the title.
	 */
	public final class Father_ViewHolder {
		private ImageView down_icon;
		private TextView father_item_title;

	}

	/**
	 * Project row holder, kept in the row's tag.
	 */
	public final class Son_ViewHolder {
		private TextView name;
		private ImageView pic;
		private RelativeLayout son_item_rl;
	}

}
