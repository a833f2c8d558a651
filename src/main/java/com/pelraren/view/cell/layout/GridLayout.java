/*
 * Divides the box into row×column equal cells separated by divider gaps. Each child is placed over
 * the cells named by its Params, or by default at the next cell in reading order. Children are
 * measured to the span their weights cover, minus margins.
 */
package com.pelraren.view.cell.layout;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.Layout;

import org.json.JSONObject;

/**
 * 网格布局按照规定好的行列整理子Cell，使其在其中有序的从左上到右下摆放。
 * <p>子Cell通过添加布局参数 {@link Params}，结合确定的行列划分空间确定子Cell的摆放位置；</p>
 */
public class GridLayout extends Layout{
	private final int divider;
	private final int row,column;
	private final GridLayout.Params defParams=new GridLayout.Params(0,0);
	public GridLayout(int row,int column,int divider) {
		super(null);
		// Row and column are kept at least 1, so the divisions below never divide by zero.
		this.row=Math.max(1,row);
		this.column=Math.max(1,column);
		this.divider=divider;
	}

	/**
	 * 使用JSON配置网格布局。
	 *
	 * @param cfg JSON配置
	 */
	public GridLayout(JSONObject cfg){
		super(cfg);
		this.row=Math.max(1,cfg.optInt("row",1));
		this.column=Math.max(1,cfg.optInt("column",1));
		this.divider=cfg.optInt("divider",0);
	}

	@Override
	protected void layoutChildren(Cell cell, float left, float top, int width, int height, boolean isFull) {
		// Cell width after removing the gaps: width 300, 3 columns and divider 6 give (300-12)/3 =
		// 96.
		float xper=(width-(column-1)*divider)/(float)column;
		float yper=(height-(row-1)*divider)/(float)row;
		int[] size=new int[2];
		int placed=0; // 已按网格摆放的子Cell数，用于计算默认位置。
		for(int i=0,MAX=cell.getChildrenSize();i<MAX;i++){
			Cell child=cell.getCell(i);
			if(8==child.getVisibility()) continue;
			if(tryLayoutChildByMixedParams(child, left,top,width, height, isFull)) continue;

			final Layout.Params lp= getLpNotNull(child);
			final Params dlp;
			if(lp instanceof Params)
				dlp= (Params) lp;
			else{
				// Children without grid Params share defParams, which is refilled each time.
				// placed counts only grid-placed children, so with 3 columns the fifth one goes to
				// x 1, y 1.
				defParams.x=placed%column;
				defParams.y=placed/column;
				dlp=defParams;
			}

			// A span covers its cells and the gaps between them: xWeight 2, cell 96 and divider 6
			// give 198, less the side margins.
			int wi=(int)(xper*dlp.xWeight+divider*(dlp.xWeight-1)-(dlp.marginLeft+dlp.marginRight));
			int hi=(int)(yper* dlp.yWeight + divider*(dlp.yWeight-1) - (dlp.marginTop+dlp.marginBottom));

			measure(child,wi,hi,size) ;

			// Cell x starts at x*(cell width + divider), so x 1 starts at 102 in the example
			// above.
			layout(child, left + dlp.marginLeft + dlp.x*(xper + divider),
					top+dlp.marginTop+dlp.y*(yper+divider),
							size[0], size[1],isFull);
			placed++;
		}

        contentWidth=width;
        contentHeight=height;
	}

	/**
	 * 网格布局中使用的布局参数。
	 * <p>此布局参数可以确定子Cell使用整体规划中的哪块矩形区域进行显示。</p>
	 */
	public static class Params extends Layout.Params {
		public int xWeight,yWeight,x,y;

		/**
		 * JSON配置参数
		 * <ul><li>x</li>
		 * <li>y</li>
		 * <li>xWeight</li>
		 * <li>yWeight</li>
		 * </ul>
		 */
		public Params(JSONObject obj){
			super(obj);
			x=obj.optInt("x",x);
			y=obj.optInt("y",y);
			// Weights default to 1, while x and y stay 0 when absent.
			xWeight=obj.optInt("xWeight", 1);
			yWeight=obj.optInt("yWeight", 1);
		}

		/**
		 * 设置view占据的网格区域从左上角开始横向和纵向上的网格宽度。
		 * @param xWeight 占用横向网格区域数
		 * @param yWeight 占用纵向网格区域数
		 */
		public Params(int xt,int yt,int xWeight,int yWeight){
			super(-1,-1);
			x=xt;
			y=yt;
			this.xWeight=xWeight;
			this.yWeight=yWeight;
		}

		/**
		 * 设置子Cell在网格中的位置，x,y为绝对单位，占用单个网格。
		 * @param x 0开始index。
		 * @param y 0开始index。
		 */
		public Params(int x,int y){
			this(x,y,1,1);
		}
	}
}
