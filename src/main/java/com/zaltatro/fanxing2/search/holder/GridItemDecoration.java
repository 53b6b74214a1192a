/*
 * Adds spacing around the cells of a RecyclerView grid and, when a divider drawable is present,
 * paints that drawable into the gaps. getItemOffsets acts only on ShortVideoSearchHolder items. It
 * numbers them from the first such adapter position it sees, which is kept in fistPosition until
 * reset() is called. onDraw delegates to four helpers that work on the indices of the currently
 * attached children rather than on adapter positions. All settings come from the Builder and are
 * fixed once built.
 */
package com.zaltatro.fanxing2.search.holder;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The adapter position of the first grid item seen, or -1 before any. Subtracting it lets rows
     * of other types above the grid shift the numbering so the first grid cell lands in column 0.
     */
    private int fistPosition = -1;
    private Drawable divider;
    private int spanCount;//每行个数
    private int spaceSize;//间距
    private boolean includeLREdge;//是否有左右两边
    private boolean includeTBEdge;//是否有上下两边
    private boolean includeLeftEdge;//是否有左边
    private boolean includeTopEdge;//是否有上边


    /**
     * Defaults give no outer left/right or top/bottom margins, but keep inner horizontal spacing
     * and top spacing between rows. spanCount starts at 0 and is used as a divisor and modulus, so
     * setSpanCount needs a positive value before any layout.
     */
    public static class Builder {
        private Drawable divider = null;
        private int spanCount;
        private int spaceSize;

        private boolean includeLREdge = false;
        private boolean includeTBEdge = false;
        private boolean includeLeftEdge = true;
        private boolean includeTopEdge = true;

        public Builder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public Builder setSpaceSize(int spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        public Builder setIncludeLREdge(boolean includeLREdge) {
            this.includeLREdge = includeLREdge;
            return this;
        }

        public Builder setIncludeTBEdge(boolean includeTBEdge) {
            this.includeTBEdge = includeTBEdge;
            return this;
        }

        public Builder setIncludeLeftEdge(boolean includeLeftEdge) {
            this.includeLeftEdge = includeLeftEdge;
            return this;
        }

        public Builder setIncludeTopEdge(boolean includeTopEdge) {
            this.includeTopEdge = includeTopEdge;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);

        }
    }


    protected GridItemDecoration(Builder builder) {
        this.divider = builder.divider;
        this.spanCount = builder.spanCount;
        this.spaceSize = builder.spaceSize;

        this.includeLREdge = builder.includeLREdge;
        this.includeTBEdge = builder.includeTBEdge;
        this.includeLeftEdge = builder.includeLeftEdge;
        this.includeTopEdge = builder.includeTopEdge;
    }

    /**
     * Drops the remembered anchor so the next getItemOffsets call re-anchors column numbering,
     * which is needed when the items above the grid change in number.
     */
    public void reset() {
        fistPosition = -1;
    }


    @Override
    public String toString() {
        return "GridItemDecoration{" +
                "spanCount=" + spanCount +
                ", spaceSize=" + spaceSize +
                ", includeLREdge=" + includeLREdge +
                ", includeTBEdge=" + includeTBEdge +
                '}';
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // RecyclerView zeroes outRect before each decoration, so non-grid rows get no offset from
        // this class.
        if (parent.getChildViewHolder(view) instanceof ShortVideoSearchHolder) {
            int position = parent.getChildAdapterPosition(view);
            // The anchor is whichever grid item is measured first. Example: with one header at
            // position 0, fistPosition becomes 1, and adapter position 4 becomes grid index 3,
            // which is column 1 when spanCount is 2.
            if(fistPosition == -1){
                fistPosition = position;
            }
            position = position - fistPosition; //除去除瀑布流之外的其他item的偏移量
            int column = position % spanCount;
            if (includeLREdge) {
                // item的左，右边距计算公式
                outRect.left = spaceSize - column * spaceSize / spanCount;
                outRect.right = (column + 1) * spaceSize / spanCount;
            }else if(includeLeftEdge) {
                // No outer margins: with spanCount 3 and spaceSize 30, columns 0, 1 and 2 get
                // left/right of 0/20, 10/10 and 20/0. Every cell loses 20 and each inner gap is
                // still 30. If both flags are false, no horizontal offset is set.
                outRect.left = column * spaceSize / spanCount;
                outRect.right = spaceSize - (column + 1) * spaceSize / spanCount;
            }
            //item的上，下边距计算公式
            if(includeTBEdge){
                // The first row gets a top margin and every row gets a bottom margin, so rows are
                // one spaceSize apart and the grid is padded above and below.
                if (position < spanCount) {
                    outRect.top = spaceSize;
                }
                outRect.bottom = spaceSize;
            }else if (includeTopEdge){

                // The first row gets no top margin, so spaceSize only separates rows and there is
                // no outer vertical padding.
                if (position >= spanCount) {
                    //第一行不需要设置上边距
                    outRect.top = spaceSize;
                }
            }
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Inner gaps are painted first and outer edges after. An edge pair is drawn only when both
        // of its flags are set.
        if (divider != null) {
            drawHorizontalDividers(c, parent);//画水平线
            drawVerticalDividers(c, parent);//画垂直线
            if (includeLREdge && includeLeftEdge) {
                drawVerticalEdges(c, parent); //画左右头的线
            }
            if (includeTBEdge && includeTopEdge) {
                drawHorizontalEdges(c, parent); //画上下两头的线
            }
        }

    }

    //画左右头的线
    private void drawVerticalEdges(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // The column is taken from the child's index among attached views, i % spanCount, so
            // the first attached child is treated as the start of a row.
            if (i % spanCount == 0){
                //画左头的线
                final int left = child.getLeft() - spaceSize;
                final int right = left + spaceSize;
                final int bottom = child.getBottom();
                int top = child.getTop() - spaceSize;
                // Other left-edge strips extend up by spaceSize to fill the gap corner above. The
                // very first child's strip starts at its own top because there is no gap above it.
                if (i == 0) { //第一个item的线从当前item的top开始
                    top = child.getTop();
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if ((i + 1) % spanCount == 0) { //画右头的线，也就是处于每一行最后一个的线
                final int left = child.getRight();
                final int right = left + spaceSize;
                final int bottom = child.getBottom();
                int top = child.getTop() - spaceSize;
                if (i == spanCount - 1) { //第一行最后一个item的线从当前item的top开始
                    top = child.getTop();
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    //画上下两头的线
    private void drawHorizontalEdges(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            //画上头的线
            if (i < spanCount) {
                int top = child.getTop() - spaceSize;
                int bottom = top + spaceSize;
                int left = child.getLeft();
                int right = child.getRight() + spaceSize;
                // Top strips extend right across the vertical gap, except after the last cell of a
                // row or the last child of a short single row, where no gap follows.
                if ((i + 1) % spanCount == 0 || (childCount < spanCount && i == childCount - 1)) {
                    right = child.getRight();
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

            //画下头的线，只在最后一行画
            if (childCount % spanCount == 0 && (i >= spanCount * (childCount / spanCount - 1))) {
                int top = child.getBottom();
                int bottom = top + spaceSize;
                int left = child.getLeft() - spaceSize;
                int right = child.getRight();
                //每行最后一个item延伸到右边距
                if ((i + 1) % spanCount == 0) {
                    right = child.getRight() + spaceSize;
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            } else if (i >= spanCount * (childCount / spanCount )){
                int top = child.getBottom();
                int bottom = top + spaceSize;
                int right = child.getRight();
                int left = child.getLeft() - spaceSize;
                if (!includeLeftEdge && ((i) % spanCount == 0)){ //不包含左边时，行首的线从当前item的left开始
                    left = child.getLeft();
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }


    //画x轴方向的线
    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            //第一行不需要画线
            if (i >= spanCount) {
                View child = parent.getChildAt(i);
                int left = child.getLeft() - spaceSize;
                // Strips sit in the gap above each cell after the first row and reach left across
                // the vertical gap to fill the crossing. Row starts have no gap to their left, so
                // they begin at the cell's own left.
                if (i % spanCount == 0) { //每行开头的线从当前item的left开始
                    left = child.getLeft() ;
                }
                int right = child.getRight();
                int top = child.getTop() - spaceSize;
                int bottom = top + spaceSize;
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    //画竖线
    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            //每行开头的item不画竖线
            if (i % spanCount != 0) {
                View child = parent.getChildAt(i);
                int top = child.getTop();
                int bottom = child.getBottom();
                int left = child.getLeft() - spaceSize;
                int right = left + spaceSize;
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }
}
