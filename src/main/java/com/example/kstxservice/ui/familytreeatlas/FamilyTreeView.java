/*
 * Lays out family members as text boxes on a grid of columns (halves allowed) and generation rows
 * around a focus member. It then draws couple lines and parent-to-child elbow lines between the
 * boxes. setFamilyMember rebuilds everything: node creates each view with a Cell holding its
 * position and records it by id, and the couples and parentChild lists record which views to join.
 * onMeasure and onLayout turn cells into pixels around the view centre at the current scale, and
 * onDraw reads the laid-out bounds, so the lines follow zoom and layout. Dragging scrolls the
 * content, and taps on boxes reach the listener.
 */
package com.example.kstxservice.ui.familytreeatlas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.familyatlasutils.OnFamilySelectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家谱图：焦点成员居中，上两代（祖父母，父母与父亲的兄弟姐妹），同代（左边兄弟姐妹，右边配偶），下两代（子女及其配偶，孙辈），
 * 画出夫妻线和父母到子女的连线。可拖动、放大缩小，点击成员回调 OnFamilySelectListener。
 */
public class FamilyTreeView extends ViewGroup {
    /**
     * Grid units in dp: a column is 84 wide, a generation row 96 tall and a box 40 tall. All of
     * them are multiplied by density and scale.
     */
    private static final int CELL_W = 84, CELL_H = 40, ROW_H = 96;//dp
    private final float density;
    private final int touchSlop;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each entry is a pair of views joined by a straight line between their centres.
     */
    private final List<View[]> couples = new ArrayList<>();
    private final List<View[]> parentChild = new ArrayList<>();//{父或null, 母或null, 子女}
    /**
     * Maps member id to view, used to find a child's other parent among the nodes already created.
     * Members without an id are left out.
     */
    private final Map<String, View> nodes = new HashMap<>();
    private OnFamilySelectListener listener;
    private float scale = 1f;
    private float lastX, lastY;
    /**
     * Becomes true once a move passes the touch slop. From then on, touches are taken away from
     * the member boxes.
     */
    private boolean dragging;

    public FamilyTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(0xFF999999);
        linePaint.setStrokeWidth(density);
        // A ViewGroup skips onDraw by default; this enables it so the connecting lines get drawn.
        setWillNotDraw(false);
    }

    public void setOnFamilySelectListener(OnFamilySelectListener listener) {
        this.listener = listener;
    }

    public void setFamilyMember(FamilyMember main) {
        removeAllViews();
        couples.clear();
        parentChild.clear();
        nodes.clear();
        // The focus member is at column 0, row 0, which onLayout places at the view centre.
        View me = node(main, 0, 0);
        List<View> siblings = new ArrayList<>();
        siblings.add(me);
        int i = 1;
        // Siblings go leftwards at -1, -2, …, and spouses go rightwards at 1, 2, …, each joined to
        // the focus member by a couple line.
        for (FamilyMember b : list(main.getBrothers())) siblings.add(node(b, -i++, 0));
        i = 1;
        for (FamilyMember s : list(main.getSpouses())) couples.add(new View[]{me, node(s, i++, 0)});
        // With both parents present they sit at -0.5 and 0.5, so their midpoint is above the focus
        // member. A lone parent takes column 0.
        View father = main.getFather() == null ? null : node(main.getFather(), main.getMother() == null ? 0 : -0.5f, -1);
        View mother = main.getMother() == null ? null : node(main.getMother(), father == null ? 0 : 0.5f, -1);
        link(father, mother, siblings);
        // The father's siblings line up to the left of the father, or of the mother if there is no
        // father. The grandparents straddle that parent by half a column each and link down to all
        // of them.
        View parent = father != null ? father : mother;
        if (parent != null) {
            float px = ((Cell) parent.getLayoutParams()).x;
            List<View> parentSiblings = new ArrayList<>();
            parentSiblings.add(parent);
            i = 1;
            for (FamilyMember u : list(main.getFatherBothers())) parentSiblings.add(node(u, px - i++, -1));
            View grandpa = main.getGrandpa() == null ? null : node(main.getGrandpa(), main.getGrandma() == null ? px : px - 0.5f, -2);
            View grandma = main.getGrandma() == null ? null : node(main.getGrandma(), grandpa == null ? px : px + 0.5f, -2);
            link(grandpa, grandma, parentSiblings);
        }
        //子女排在焦点成员（与配偶）下方，每个子女占一块：本人、其配偶、下方的孙辈
        List<FamilyMember> children = list(main.getChildren());
        float total = 0;
        for (FamilyMember c : children) total += block(c);
        // Children are centred under the focus member, or under the midpoint with the first spouse
        // (column 0.5) if there is one. For two children with blocks of 3 and 1, total is 4, so
        // with a spouse left = 0.5 - 2 = -1.5.
        float left = (main.getSpouses() != null && !main.getSpouses().isEmpty() ? 0.5f : 0) - total / 2;
        for (FamilyMember c : children) {
            float w = block(c);
            List<FamilyMember> cs = list(c.getSpouses());
            // The child and its spouses fill 1 + cs.size() cells, centred in the block, with the
            // child in the first cell. Continuing the example: w=3 with one spouse gives x = -1.5
            // + 0.5 + 0.5 = -0.5, and the spouse goes at 0.5.
            float x = left + (w - 1 - cs.size()) / 2 + 0.5f;
            View child = node(c, x, 1);
            // The line to this child starts at the focus member alone, or at the midpoint with the
            // other parent when that parent's id matches a node already created.
            parentChild.add(new View[]{me, other(c, main.getMemberId()), child});
            for (int k = 0; k < cs.size(); k++) couples.add(new View[]{child, node(cs.get(k), x + 1 + k, 1)});
            List<FamilyMember> gcs = list(c.getChildren());
            // Grandchildren are centred over the whole block, one column apart and two rows below.
            // In the example three grandchildren give gx = -1.5 + 0 + 0.5 = -1, so they sit at -1,
            // 0 and 1; the next child, with w=1, then lands at 1.5 + 0.5 = 2.
            float gx = left + (w - gcs.size()) / 2 + 0.5f;
            for (int k = 0; k < gcs.size(); k++) {
                parentChild.add(new View[]{child, other(gcs.get(k), c.getMemberId()), node(gcs.get(k), gx + k, 2)});
            }
            left += w;
        }
        requestLayout();
        invalidate();
    }

    public void doEnlarge() {
        // Each step multiplies or divides the scale by 1.25, clamped to 0.5–2.
        setScale(Math.min(2f, scale * 1.25f));
    }

    public void doShrinkDown() {
        setScale(Math.max(0.5f, scale / 1.25f));
    }

    /** 焦点成员回到中间 */
    public void lockRefresh() {
        // The scroll offset is the only drag state, so resetting it re-centres the focus member.
        // The zoom is kept.
        scrollTo(0, 0);
    }

    private void setScale(float s) {
        scale = s;
        // Text size follows the zoom; box sizes and positions are recomputed in the next measure
        // and layout pass.
        for (int i = 0; i < getChildCount(); i++) ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13 * scale);
        requestLayout();
        invalidate();
    }

    private float block(FamilyMember c) {
        // A child's block is the wider of two rows: the child with its spouses, or its children.
        // One spouse and three children give max(2, 3) = 3.
        return Math.max(1 + list(c.getSpouses()).size(), list(c.getChildren()).size());
    }

    /** 子女的另一方父母（已画出的配偶），没有时为null */
    private View other(FamilyMember child, String parentId) {
        // If the known parent is the child's father, the other parent is the mother; otherwise it
        // is the father. Only members created earlier are in nodes, so a parent that is not on
        // screen gives null.
        String id = parentId != null && parentId.equals(child.getFather_id()) ? child.getMother_id() : child.getFather_id();
        return id == null ? null : nodes.get(id);
    }

    private void link(View father, View mother, List<View> children) {
        if (father != null && mother != null) couples.add(new View[]{father, mother});
        // A single known parent still links the children. With neither parent, nothing is
        // recorded.
        if (father != null || mother != null) for (View c : children) parentChild.add(new View[]{father, mother, c});
    }

    private static List<FamilyMember> list(List<FamilyMember> l) {
        // Null lists become empty lists, so the loops in setFamilyMember need no null checks.
        return l == null ? Collections.<FamilyMember>emptyList() : l;
    }

    private View node(final FamilyMember m, float x, int row) {
        TextView tv = new TextView(getContext());
        // Shows the username, else the nickname, else a fixed placeholder.
        String name = !TextUtils.isEmpty(m.getUsername()) ? m.getUsername() : !TextUtils.isEmpty(m.getNickname()) ? m.getNickname() : "未知";
        tv.setText(name);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13 * scale);
        tv.setTextColor(m.isSelect() ? Color.WHITE : Color.BLACK);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(6 * density);
        // Selected members get a red fill with white text. Otherwise sex "2" gets a pink fill and
        // any other value light blue.
        bg.setColor(m.isSelect() ? 0xFFF54343 : "2".equals(m.getSex()) ? 0xFFFDE4E6 : 0xFFDDEBFA);
        bg.setStroke((int) density, 0xFF999999);
        tv.setBackground(bg);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onFamilySelect(m, v);
            }
        });
        addView(tv, new Cell(x, row));
        // A repeated id replaces the earlier view in the map, so later lookups find the last one
        // created.
        if (m.getMemberId() != null) nodes.put(m.getMemberId(), tv);
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each box is 86% of a column wide, which leaves a gap between neighbours. At density 2
        // and scale 1 a box is 144 by 80 px.
        int w = MeasureSpec.makeMeasureSpec((int) (CELL_W * 0.86f * density * scale), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec((int) (CELL_H * density * scale), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(w, h);
        // The group takes the size its parent offers; boxes outside that area are reached by
        // scrolling.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float cx = (r - l) / 2f, cy = (b - t) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            Cell c = (Cell) v.getLayoutParams();
            // Cell centres are offset from the view centre. In a 400px-wide view at density 2 and
            // scale 1, column 1 is at 200 + 168 = 368, so the 144px box spans 296 to 440.
            int left = (int) (cx + c.x * CELL_W * density * scale - v.getMeasuredWidth() / 2f);
            int top = (int) (cy + c.row * ROW_H * density * scale - v.getMeasuredHeight() / 2f);
            v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Couple lines run centre to centre. The boxes are drawn after onDraw and cover the line
        // ends.
        for (View[] c : couples) canvas.drawLine(midX(c[0]), midY(c[0]), midX(c[1]), midY(c[1]), linePaint);
        for (View[] p : parentChild) {
            View child = p[2];
            float x, y;
            // With two parents the elbow starts at the middle of their couple line; with one
            // parent it starts at that parent's bottom edge.
            if (p[0] != null && p[1] != null) {
                x = (midX(p[0]) + midX(p[1])) / 2;
                y = midY(p[0]);
            } else {
                View one = p[0] != null ? p[0] : p[1];
                x = midX(one);
                y = one.getBottom();
            }
            // The horizontal run sits one third of the gap above the child's top. A start at y=100
            // and a child top at 250 bend at 200.
            float bend = child.getTop() - (child.getTop() - y) / 3;
            canvas.drawLine(x, y, x, bend, linePaint);
            canvas.drawLine(x, bend, midX(child), bend, linePaint);
            canvas.drawLine(midX(child), bend, midX(child), child.getTop(), linePaint);
        }
    }

    private static float midX(View v) {
        return (v.getLeft() + v.getRight()) / 2f;
    }

    private static float midY(View v) {
        return (v.getTop() + v.getBottom()) / 2f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = e.getX();
            lastY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE
                && (Math.abs(e.getX() - lastX) > touchSlop || Math.abs(e.getY() - lastY) > touchSlop)) {
            dragging = true;
        }
        // Intercepting only after the slop lets taps reach the member boxes while drags go to this
        // view.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Content follows the finger, so the view scrolls by the opposite of the finger's travel.
        // After an intercept, the last point is still the down point, so the first move scrolls
        // the whole distance from there.
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) scrollBy((int) (lastX - e.getX()), (int) (lastY - e.getY()));
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }

    /**
     * Layout params holding a node's column (halves allowed) and its generation row, negative
     * above the focus member and positive below.
     */
    private static class Cell extends LayoutParams {
        final float x;
        final int row;

        Cell(float x, int row) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.x = x;
            this.row = row;
        }
    }
}
