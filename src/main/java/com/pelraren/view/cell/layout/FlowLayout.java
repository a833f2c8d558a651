/*
 * Packs children as rectangles in a shared list of placed blocks. Each child is measured, grown by
 * its margins and the divider, and passed to findBlock, which picks a free spot touching an
 * earlier block. Direction 1 fills rows bounded by the width and grows downward; direction 2 fills
 * columns bounded by the height and grows rightward. layoutChildren positions children at these
 * spots, while measureWrapContent reruns the same packing to size a wrap-content cell, and both
 * clear blocks first.
 */
package com.pelraren.view.cell.layout;

import android.graphics.RectF;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.Layout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 流式布局会根据设置的 orientation 属性来确定单位矩形整理包围的空间。
 */
public class FlowLayout extends ScrollLayout{
	// 1：从左到右摆放，向下换行；2：从上到下摆放，向右换行。
	private int layoutDir;
	/**
	 * Placed rectangles in coordinates that exclude the parent's padding; each one includes the
	 * child's margins and one divider.
	 */
	private final List<RectF> blocks=new ArrayList<>();
	public FlowLayout(int orientation) {
		this(orientation,0,false);
	}
	public FlowLayout(int orientation,int divider) {
		this(orientation,divider,false);
	}
	public FlowLayout(int orientation,int divider,boolean adjustContent) {
		super(orientation,adjustContent,divider);
		// Orientation 1 gives column filling (direction 2); any other value gives row filling
		// (direction 1).
		layoutDir=1==orientation?2:1;
	}
	public FlowLayout(int orientation,boolean adjustContent) {
		this(orientation,0,adjustContent);
	}

	/**
	 * 从JSON配置属性中实例化一个 {@link FlowLayout}
	 * @param cfg JSON配置属性
	 */
	public FlowLayout(JSONObject cfg){
		super(cfg);
		// Same mapping as the other constructors, applied to the orientation field as the
		// superclass left it.
		layoutDir=1==orientation?2:1;
	}

	/**
	 * Finds a spot for a width×height block. Each candidate sits beside or below an already placed
	 * block. It must stay within upper along the bounded axis and overlap no block. Direction 1
	 * picks the smallest top; direction 2 picks the smallest left. With no blocks yet it writes
	 * (0,0). If nothing fits, it starts a new row (direction 1) or column (direction 2) past all blocks.
	 */
	private void findBlock(int width,int height,int orientation,final int upper,int[] out){
		int idx=0,MAX=blocks.size();
		if(0==MAX){
			out[0]=0;
			out[1]=0;
			return;
		}

		RectF var=new RectF();
		// Float.MAX_VALUE marks that no candidate has been accepted yet.
		float possibleX=Float.MAX_VALUE,possibleY=Float.MAX_VALUE;
		if(1==orientation){
			for(idx=0;idx<MAX;idx++){
				final RectF br=blocks.get(idx);
				var.set(br.right,br.top,br.right+width,br.top+height);
				// Only a strictly smaller top replaces the best so far, so among equal tops the
				// earliest block in the list wins.
				if(var.top>=possibleY) continue;
				if(var.right>upper) continue;		//越界截去。
				boolean over=false ;
				// Each candidate is tested against every block, its own neighbour included;
				// RectF.intersects needs a positive overlap, so shared edges do not count.
				for(int k=0;k<MAX;k++){
					final RectF rb=blocks.get(k);
					if(over=RectF.intersects(rb, var)){
						break;
					}
				}
				if(!over){
					possibleX=var.left;
					possibleY=var.top;
				}
			}
		}else{
			for(idx=0;idx<MAX;idx++){
				final RectF br=blocks.get(idx);
				var.set(br.left,br.bottom,br.left+width,br.bottom+height);
				// Mirror of the row case: the spot below a block is kept only if it lies further
				// left than the best so far.
				if(var.left>=possibleX) continue;
				if(var.bottom>upper) continue;		//越界截去。

				boolean over=false ;

				for(int k=0;k<MAX;k++){
					final RectF rb=blocks.get(k);
					if(over=RectF.intersects(rb, var)){
						break;
					}
				}

				if(!over){
					possibleX=var.left;
					possibleY=var.top;
				}
			}
		}



		/*
		 * Other layer 搜索可能空位（横向旋转搜索)
		 */
		if(1==orientation){
			// The second pass tries the other side (below for rows, right for columns) under the
			// same rule, so it replaces a first-pass spot only when strictly higher or further
			// left. With upper 100 and one block (0,0,60,40), a 50x30 block fails on the right
			// because 110 > 100 but fits below, at (0,40).
			for(idx=0;idx<MAX;idx++){
				final RectF br=blocks.get(idx);
				var.set(br.left,br.bottom,br.left+width,br.bottom+height);
				if(var.top>=possibleY) continue;
				if(var.right>upper) continue;		//越界截去。

				boolean over=false ;

				for(int k=0;k<MAX;k++){
					final RectF rb=blocks.get(k);
					if(over=RectF.intersects(rb, var)){
						break;
					}
				}

				if(!over){
					possibleX=var.left;
					possibleY=var.top;
				}
			}
		}else{
			for(idx=0;idx<MAX;idx++){
				final RectF br=blocks.get(idx);
				var.set(br.right,br.top,br.right+width,br.top+height);
				if(var.left>=possibleX) continue;
				if(var.bottom>upper) continue;		//越界截去。

				boolean over=false ;

				for(int k=0;k<MAX;k++){
					final RectF rb=blocks.get(k);
					if(over=RectF.intersects(rb, var)){
						break;
					}
				}

				if(!over){
					possibleX=var.left;
					possibleY=var.top;
				}
			}
		}

		// Both coordinates are set together, so either sentinel means nothing fit, as with a block
		// wider than upper; the block then starts at x 0 below every block (rows) or at y 0 right
		// of every block (columns).
		if(Float.MAX_VALUE==possibleX || Float.MAX_VALUE==possibleY){
			possibleX=0;
			possibleY=0;
			for(idx=0;idx<MAX;idx++){
				final RectF br=blocks.get(idx);
				if(1==orientation) possibleY=Math.max(possibleY, br.bottom);
				else possibleX=Math.max(possibleX, br.right);
			}
		}
		out[0]=(int) possibleX;
		out[1]=(int) possibleY;
	}

	@Override
	protected void layoutChildren(Cell cell, float left, float top, int width, int height, boolean fullMeasureParent) {
		blocks.clear();
		final int[] size=new int[2];
		float maxR=0;
		for(int i=0,MAX=cell.getChildrenSize();i<MAX;i++){
			Cell child=cell.getCell(i);
			if(8==child.getVisibility()) continue;
			if(tryLayoutChildByMixedParams(child,left,top,width,height,fullMeasureParent)) continue;

			measure(child,width,height,size);
			final Layout.Params lp= getLpNotNull(child);
			int childWidth=size[0],childHeight=size[1];
			int allWidth=childWidth+lp.marginLeft+lp.marginRight+divider;	//累计块尺寸为 m+divider。
			int allHeight=childHeight+lp.marginTop+lp.marginBottom+divider;
			if(1==layoutDir){
				findBlock(allWidth,allHeight,1,width,size);
				float px=size[0],py=size[1];
				// The child sits at the block origin plus parent padding, its margin and half the
				// divider: block x 0, padding 8, margin 4 and divider 10 give 17.
				float lx=px+cell.paddingLeft+lp.marginLeft+divider*.5f;// m+divider/2
				float ly=py+cell.paddingTop+lp.marginTop+divider*.5f;
				layout(child, lx,ly,childWidth,childHeight,fullMeasureParent);
				RectF rf=new RectF(px, py, px+allWidth, py+allHeight);
				blocks.add(rf);

				// Tracks the farthest edge along the growing axis, which sizes the content below.
				maxR=Math.max(maxR, rf.bottom);
			}else{
				findBlock(allWidth,allHeight,2,height,size);
				float px=size[0],py=size[1];
				float lx=px+cell.paddingLeft+lp.marginLeft+divider*.5f;// m+divider/2
				float ly=py+cell.paddingTop+lp.marginTop+divider*.5f;
				layout(child, lx,ly,childWidth,childHeight,fullMeasureParent);
				RectF rf=new RectF(px, py, px+allWidth, py+allHeight);
				blocks.add(rf);

				maxR=Math.max(maxR, rf.right);
			}
		}

		if(fixed){ 		//全尺寸流式布局。
			contentWidth=width;
		}else if(1==layoutDir){
			contentWidth=width;
			height=(int) (maxR + cell.paddingTop+cell.paddingBottom);
		}else{
			contentWidth=(int) (maxR + cell.paddingLeft+cell.paddingRight);
		}
		contentHeight=height;
	}

	@Override
	protected void measureWrapContent(Cell cell, int widthSpec, int heightSpec, int[] size) {
		super.measureWrapContent(cell, widthSpec, heightSpec, size);

		// The size from super is widened by one divider on each axis.
		int mw=size[0]+divider;
		int mh=size[1]+divider;//每个子Cell节点均匀扩展来为分割线预留空间。

		final Layout.Params mlp=Layout.getLpNotNull(cell);
		if(1==layoutDir && -2==mlp.height){	//水平布局，包裹内容时重新计算高度。
			// Repacks into blocks with widthSpec as the row bound, discarding any blocks left by
			// layoutChildren.
			blocks.clear();
			float maxR=0;
			for(int i=0,MAX=cell.getChildrenSize();i<MAX;i++){
				Cell child=cell.getCell(i);
				Layout.Params lp= Layout.getLpNotNull(child);
				if(Layout.isMixedLp(lp) || lp.exclude) continue; //  跳过混合布局参数和排除的子Cell。
				if(8==child.getVisibility()) continue ;
				measure(child,widthSpec,heightSpec,size);
				int lw=size[0]+lp.marginLeft+lp.marginRight;
				int rw=lw+divider;
				int lh=size[1]+lp.marginTop+lp.marginBottom;
				int rh=lh+divider;

				findBlock(rw, rh, 1, widthSpec, size);
				float px=size[0],py=size[1];
				RectF var=new RectF(px, py, px+rw, py+rh);
				blocks.add(var);
				maxR=Math.max(maxR, var.bottom);
			}
			// Height is the lowest block bottom plus padding plus one more divider.
			mh=(int) (maxR+cell.paddingTop+cell.paddingBottom)+divider;
		}

		if(2==layoutDir && -2==mlp.width){	//垂直布局，包裹内容时重新计算宽度。
			blocks.clear();
			float maxR=0;
			for(int i=0,MAX=cell.getChildrenSize();i<MAX;i++){
				Cell child=cell.getCell(i);
				Layout.Params lp= Layout.getLpNotNull(child);
				if(Layout.isMixedLp(lp) || lp.exclude) continue; //  跳过混合布局参数和排除的子Cell。
				if(8==child.getVisibility()) continue ;
				measure(child,widthSpec,heightSpec,size);
				int lw=size[0]+lp.marginLeft+lp.marginRight;
				int rw=lw+divider;
				int lh=size[1]+lp.marginTop+lp.marginBottom;
				int rh=lh+divider;
				findBlock(rw, rh, 2, heightSpec, size);
				float px=size[0],py=size[1];
				RectF var=new RectF(px, py, px+rw, py+rh);
				blocks.add(var);
				maxR=Math.max(maxR, var.right);
			}

			mw=(int) (maxR+cell.paddingLeft+cell.paddingRight)+divider;
		}

		size[0]=mw;
		size[1]=mh;
	}
}
