package com.pelraren.view.cell.layout;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.Layout;

import org.json.JSONObject;

/**
 * Absolute Layout 的子Cell可以通过定位方式放置显示位置。
 * <p>通过添加的 {@link com.pelraren.view.cell.layout.AbsoluteLayout.Params} 参数实现精确位置定位。</p>
 */
public class AbsoluteLayout extends Layout{
	public AbsoluteLayout(){
		super(null);
	}

	/**
	 * 解析JSON配置实例化一个 {@link AbsoluteLayout}
	 * @param cfg JSON配置
	 */
	public AbsoluteLayout(JSONObject cfg) {
		super(cfg);
	}
	@Override
	protected void layoutChildren(Cell cell, float left, float top, int width, int height, boolean isFull) {
		int[] size=new int[2];
		for(int i=0,MAX=cell.getChildrenSize();i<MAX;i++){
			Cell child=cell.getCell(i);
			// Children with visibility 8 take no space and are not laid out.
			if (8 == child.getVisibility()) continue;
			// Children with mixed params are positioned by that call and skip the rest of the
			// loop.
			if(tryLayoutChildByMixedParams(child, left,top,width, height, isFull)) continue;

			final Layout.Params lp= getLpNotNull(child);

			measure(child,width,height,size) ;

			layout(child, left + (lp instanceof Params ? ((Params) lp).x : lp.marginLeft), top + (lp instanceof Params ? ((Params) lp).y : lp.marginTop), size[0], size[1],isFull);
		}
	}
	/**
	 * {@link AbsoluteLayout} 提供的布局参数
	 */
	public static class Params extends Layout.Params {
		public int x,y;

		public Params(JSONObject cfg) {
			super(cfg);
			// A missing key keeps the field's current value, which is 0 here.
			x=cfg.optInt("x",x);
			y=cfg.optInt("y",y);
		}

		/**
		 * 构造一个绝对布局参数实例
		 * @param x cell left近边距离
		 * @param y cell top近边距离
		 * @param width cell宽度
		 * @param height cell高度
		 */
		public Params(int x,int y,int width,int height){
			super(width,height);
			this.x=x;
			this.y=y;
		}

		/**
		 * 修改所有参数
		 * @param x left边距离
		 * @param y top边距离
		 * @param width 宽度
		 * @param height 高度
		 */
		public void set(int x,int y,int width,int height){
			this.x=x;
			this.y=y;
			this.width=width;
			this.height=height;
		}

		/**
		 * 构造一个绝对布局参数实例,x,y都默认0
		 * @param width cell宽度
		 * @param height cell高度
		 */
		public Params(int width,int height){
			this(0,0,width,height);
		}

		/**
		 * 构造一个绝对布局参数
		 * 默认0,0 near边定位
		 */
		public Params(){
			this(0,0,0,0);
		}

		/**
		 * 设置cell相对于父容器的相对位置,cell内容的near边定位。
		 * @param x cell left距离
		 * @param y cell top距离
		 */
		public void setLocation(int x,int y){
			this.x=x;
			this.y=y;
		}

		/**
		 * Both setMargin overloads always throw RuntimeException.
		 */
		@Deprecated
		@Override
		public Layout.Params setMargin(int l,int t,int r,int b){
			throw new RuntimeException("AbsoluteLayout.Params not support margin.");
		}

		@Deprecated
		@Override
		public Layout.Params setMargin(int margin) {
			throw new RuntimeException("AbsoluteLayout.Params not support margin.");
		}
	}
}
