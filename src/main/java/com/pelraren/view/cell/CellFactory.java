/*
 * Turns a JSON layout template, given as text or as a raw resource, into a tree of Cell objects.
 * Every decode path ends in decode(String), which checks the header and hands the root object to
 * CellJsonParser. The parser builds a Cell and attaches layout params, a built-in layout,
 * components and child cells, recursing for children and re-entering decode for "link" references.
 * Types named in the JSON are looked up inside this class's package and created through their
 * public JSONObject constructor. The decodeSilent variants run the same path but turn JSON errors
 * into a null result.
 */
package com.pelraren.view.cell;

import android.content.Context;

import java.lang.reflect.Constructor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CellFactory, 通过 {@link Cell}布局模板，创建出Cell布局树。
 */
public final class CellFactory {

    /**
     * The package of Cell, for example "com.pelraren.view.cell" from "com.pelraren.view.cell.Cell"; type
     * names from the JSON are resolved inside this package.
     */
    private static final String cellPackage = Cell.class.getName().substring(0, Cell.class.getName().lastIndexOf("."));

    /**
     * 将json转化为布局实例
     *
     * @param context         上下文
     * @param layoutJsonResId 布局模板的资源ID
     * @return cell实例
     * @throws JSONException json转化异常时抛出
     */
    public static Cell decode(Context context, int layoutJsonResId) throws JSONException {
        // The whole raw resource is read into a string before parsing, so a missing resource
        // surfaces here as a runtime exception rather than a JSONException.
        return decode(Supports.stream2String(context.getResources().openRawResource(layoutJsonResId)));
    }

    /**
     * 使用全局上下文，将布局模板资源转化为布局实例
     *
     * @param layoutJsonResId 布局模板的资源ID
     * @return 布局
     * @throws JSONException json 转化异常时，抛出
     */
    public static Cell decode(int layoutJsonResId) throws JSONException {
        // Same as the Context overload but uses the global context from Supports, which is also
        // the context that "link" references are resolved against.
        return decode(Supports.getContext(), layoutJsonResId);
    }

    /**
     * 将json转化为布局实例
     *
     * @param layoutJson json格式,布局的文本数据
     * @return 布局
     * @throws JSONException json转化异常时，抛出
     */
    public static Cell decode(String layoutJson) throws JSONException {
        // Empty input is rejected as a JSONException, which decodeSilent turns into null.
        if (Supports.isEmpty(layoutJson))
            throw new JSONException("layoutJson is null");
        JSONObject json = new JSONObject(layoutJson);
        // Missing header fields default to version 1 and resolution 1080. Only version 1 or lower
        // is accepted, so {"version":2} fails before any Cell is built.
        int version = json.optInt("version", 1);
        int resolution = json.optInt("resolution", 1080);
        if (version > 1)
            throw new JSONException("version not support");

        // The resolution is passed down to every nested parseCell call, including children.
        return new CellJsonParser().parseCell(json, resolution);
    }

    /**
     * 将json转化为布局实例
     *
     * @param context         上下文
     * @param layoutJsonResId 布局模板的资源ID
     * @return cell实例
     * @see #decode(String)
     */
    public static Cell decodeSilent(Context context, int layoutJsonResId) {
        // A negative id returns null at once without touching resources; zero and positive ids go
        // on to be loaded.
        if (layoutJsonResId < 0)
            return null;
        String layoutJson = Supports.stream2String(context.getResources().openRawResource(layoutJsonResId));
        return decodeSilent(layoutJson);
    }

    /**
     * 使用全局上下文，将布局模板资源转化为布局实例
     *
     * @param layoutJsonResId 布局模板的资源ID
     * @return cell实例
     * @see #decode(int)
     */
    public static Cell decodeSilent(int layoutJsonResId) {
        return decodeSilent(Supports.getContext(), layoutJsonResId);
    }

    /**
     * 将json转化为布局实例
     *
     * @param layoutJson json格式,布局的文本数据
     * @return cell实例，转化失败时为null
     * @see #decodeSilent(int)
     */
    public static Cell decodeSilent(String layoutJson) {
        try {
            // Only JSONException is swallowed here; RuntimeExceptions thrown while instantiating
            // unknown or unbuildable types still propagate to the caller.
            return decode(layoutJson);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * json转布局对象的的帮助类
     */
    final static class CellJsonParser {

        /**
         * Creates a type named in the JSON through its public constructor that takes a JSONObject,
         * handing it the same object so the type reads its own attributes. A null type (the name
         * was not resolved) and any reflection or constructor failure both end in a
         * RuntimeException.
         */
        private static <T> T instantiate(Class<T> type, JSONObject json) {
            if (type == null) {
                throw new RuntimeException("parse cell layout json unknown type, " + json);
            }
            try {
                Constructor<T> constructor = type.getConstructor(JSONObject.class);
                constructor.setAccessible(true);
                return constructor.newInstance(json);
            } catch (Exception ex) {
                throw new RuntimeException("can't instance json type, " + type.getSimpleName(), ex.getCause());
            }
        }

        CellJsonParser() {
        }

        public Cell parseCell(JSONObject layout, final int resolution) throws JSONException {
            if (layout == null)
                return null;

            Cell cell = null;
            // A "link" value starting with "R." names another template resource, which is decoded
            // in full first. This layout's own attributes, params, layout, components and children
            // are then added on top of that linked Cell. Any other non-empty link is rejected.
            String use = layout.optString("link");
            if (!Supports.isEmpty(use)) {
                if (use.startsWith("R.")) {
                    cell = CellFactory.decode(Supports.convertResId(use));
                } else {
                    throw new JSONException("link value not support");
                }
            }
            if (null == cell) {
                cell = new Cell();
            }

            // Attributes are applied before params, layout, components and children are attached,
            // in that order.
            cell.applyJson(layout);

            JSONObject json;
            // 解析布局样式
            JSONObject params = layout.optJSONObject("layoutParams");
            if (params != null) {
                String paramsType = params.optString("type");
                // The params type is resolved from its "type" string inside the Cell package and
                // cast to Layout.Params, so a type that is not a Layout.Params subtype fails with
                // a ClassCastException.
                cell.setLayoutParams((Layout.Params) instantiate(Supports.findTypeByParams(cellPackage, paramsType), params));
            }

            //解析 本地布局
            json = layout.optJSONObject("layout");
            if (null != json) {
                String layoutType = json.optString("type");
                Layout builtInLayout = (Layout) instantiate(Supports.findTypeByLayout(cellPackage, layoutType), json);
                cell.setLayout(builtInLayout);
            }

            // 解析child组件
            JSONArray array;
            array = layout.optJSONArray("components");
            if (array != null) {
                for (int i = 0, length = array.length(); i < length; i++) {
                    json = array.optJSONObject(i);
                    String componentType = json.optString("type");
                    // Components are added in array order, so their order in the JSON is the order
                    // passed to addComponent.
                    Component component = (Component) instantiate(Supports.findTypeByComponent(cellPackage, componentType), json);
                    cell.addComponent(component);
                }
            }

            // 解析child布局
            array = layout.optJSONArray("children");
            if (array != null) {
                for (int i = 0, length = array.length(); i < length; i++) {
                    // Each child object is parsed recursively with the same resolution, so nesting
                    // depth in the JSON becomes depth in the Cell tree.
                    cell.addCell(parseCell(array.optJSONObject(i), resolution));
                }
            }

            return cell;
        }
    }

}
