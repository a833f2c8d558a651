package com.pelraren.view.cell.layout;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.Layout;
import com.pelraren.view.cell.Supports;

import org.json.JSONObject;

/**
 * 帧布局容器。
 * 子Cell可以使用 {@link Params} 约束子项在父Cell中的显示位置。
 */
public class FrameLayout extends Layout{
	public FrameLayout() {
		super(null);
	}

	/**
	 * 从JSON配置中实例化一个帧布局。
	 * @param cfg JSON配置
	 */
	public FrameLayout(JSONObject cfg){
		super(cfg);
	}

	@Override
	protected void layoutChildren(Cell parent, float l, float t, int width, int height, boolean fullMeasureParent) {
		int[] size=new int[2];
		int childCount=parent.getChildrenSize();
		for(int i=0;i<childCount;i++){
			Cell child=parent.getCell(i);
			if(8==child.getVisibility()) continue;
			if(tryLayoutChildByMixedParams(child,l,t,width,height,fullMeasureParent)) continue; //自身使用了 MixedLayoutParams

			Layout.Params plp=Layout.getLpNotNull(child);
			measure(child, width, height, size);

			layout(child,l+plp.marginLeft,t+plp.marginTop,size[0],size[1],fullMeasureParent);
		}
	}

	/**
	 * 帧布局使用的布局参数对象。
	 */
	public static class Params extends Layout.Params {
		/**
		 * {@link Gravity}
		 */
		public int gravity;

		/**
		 * 从JSON配置中解析Cell的布局参数。
		 * <p>gravity: {@link Gravity} 重力位置。</p>
		 * @param cfg Cell JSON配置
		 *
		 */
		public Params(JSONObject cfg){
			super(cfg);
			// opt returns null when the key is missing, and that null is passed to convertGravity.
			this.gravity = Supports.convertGravity(cfg.opt("gravity"));
		}

		/**
		 * 使用 {@link Gravity#CENTER} 重心构造参数对象。
		 * @param width 宽
		 * @param height 高
		 */
		public Params(int width,int height){
			// The default gravity is Gravity.CENTER, which is 16.
			this(width,height,Gravity.CENTER);
		}

		/**
		 * 对于子Cell的布局参数设置。
		 * @param g 重心位置。{@link Gravity} 所有定义。
		 * @see Gravity
		 */
		public Params(int width,int height,int g){
			super(width,height);
			gravity=g;
		}
	}
}
