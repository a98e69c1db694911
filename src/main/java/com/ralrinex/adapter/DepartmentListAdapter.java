/*
 * Builds one list row per department, each with an arrow, a name, a checkbox and an inner layout
 * of member rows. Tapping the arrow or the name flips the department's collapse flag and calls
 * notifyDataSetChanged. The redraw then sets the arrow icon and has updateCollapseState rebuild
 * the member rows, or clear them when collapsed. Selection lives on the Department and Member
 * objects: checkboxes write into them, and every redraw reads them back.
 */
package com.ralrinex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.PhoneStateUtils;
import com.melvetix.adapter.BaseViewHolder;
import com.melvetix.adapter.SimpleBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrinex.engine.Department;
import com.ralrinex.engine.Member;
import com.ralrinex.gaoqin_zw.R;

import java.util.List;

public class DepartmentListAdapter extends SimpleBaseAdapter<Department> {

    /**
     * Pixel value taken from PhoneStateUtils.dip2px for 3, computed once per adapter; used as the
     * top and bottom margin of every member row.
     */
    public int margin = 0;

    public DepartmentListAdapter(Context context, List<Department> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        margin = PhoneStateUtils.dip2px(getContext(), 3);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Department item = getItem(position);

        DepartmentHolder holder = getViewHolder(position, convertView, parent, DepartmentHolder.class);
        // The listener of the department shown before must not hear this row being set.
        holder.chState.setOnCheckedChangeListener(null);

        // Runs while no listener is attached, so restoring the stored state writes nothing back to
        // any department.
        holder.chState.setChecked(item.isSelected());

        if (item.isCollapse()) {
            holder.imageArrow.setImageResource(R.drawable.ic_arrow_small_right);
        } else {
            holder.imageArrow.setImageResource(R.drawable.ic_arrow_small_down);
        }

        holder.tvName.setText(item.getName());

        // Member rows are rebuilt from scratch on every getView, so they always reflect the
        // current member list and selections.
        updateCollapseState(holder.lyMembers, item.isCollapse(), item);

        // Flips the flag, then redraws the list so the arrow and member rows follow the new value.
        holder.imageArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setCollapse(!item.isCollapse());
                notifyDataSetChanged();
            }
        });

        // Same toggle as the arrow, so tapping the name also expands or collapses.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setCollapse(!item.isCollapse());
                notifyDataSetChanged();
            }
        });

        // Attached only after setChecked above, so only later user changes reach item.
        holder.chState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSelected(isChecked);
            }
        });

        return holder.getView();
    }

    /**
     * 根据{@link Department}类的isCollapse，来确认是否显示人员
     *
     * @param parentLayout 父类布局
     * @param isCollapse   是否折叠
     * @param department   部门对象
     */
    public void updateCollapseState(LinearLayout parentLayout, boolean isCollapse, Department department) {
        // Cleared first so redraws never stack a second copy of the members; a collapsed
        // department ends with an empty container.
        parentLayout.removeAllViews();

        if (!isCollapse) {
            // Adds members in list order; an empty member list adds nothing.
            for (int i = 0; i < department.getMembers().size(); i++) {
                Member member = department.getMembers().get(i);
                addMember(department, member, parentLayout);
            }
        }
    }

    /**
     * 添加一个成员
     *
     * @param member       选中的对象
     * @param parentLayout 父类布局
     */
    public void addMember(Department department, final Member member, LinearLayout parentLayout) {
        // Full width, own height, with margin above and below each member row.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.topMargin = margin;
        param.bottomMargin = margin;

        View view = inflater.inflate(R.layout.include_department_member, null);
        ImageView imagHeader = (ImageView) view.findViewById(R.id.img_department_member_header);
        TextView tvName = (TextView) view.findViewById(R.id.tv_department_member_name);
        final CheckBox chState = (CheckBox) view.findViewById(R.id.ch_department_member_state);

        // A tap anywhere on the row flips the checkbox from the member's stored state, and the
        // listener below saves the new value.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点整个条目时，改变被选中状态
                chState.setChecked(!member.isSelected());
            }
        });

        chState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                member.setSelected(isChecked);
            }
        });

        // Loads the head image through the shared ImageLoader that App configures at startup.
        ImageLoader.getInstance().displayImage(member.getHeadimgurl(), imagHeader);
        tvName.setText(member.getName());
        chState.setChecked(member.isSelected());

        parentLayout.addView(view, param);
    }

    /**
     * Views bound by id through the Bind annotations; lyMembers is the container that
     * updateCollapseState fills.
     */
    public static class DepartmentHolder extends BaseViewHolder {

        @Bind(R.id.img_department_arrow)
        ImageView imageArrow;
        @Bind(R.id.tv_department_name)
        TextView tvName;
        @Bind(R.id.ch_department_state)
        CheckBox chState;
        @Bind(R.id.ly_memembers)
        LinearLayout lyMembers;

        public DepartmentHolder(View view) {
            super(view);
        }
    }
}
