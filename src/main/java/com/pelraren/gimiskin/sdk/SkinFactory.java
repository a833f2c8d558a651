/*
 * Acts as a LayoutInflater.Factory2 that creates each view, records the views marked for skinning
 * together with their raw XML attributes, and later reapplies skin resources to them. Creation
 * first goes to the AppCompatDelegate given through setDelegate. If that yields nothing, it falls
 * back to reflection over the platform package prefixes, with a process-wide constructor cache.
 * Every created view then passes through collectSkinView, which keeps a SkinView entry holding the
 * view and its attribute name-to-value map. changeSkin walks those entries in inflation order and,
 * using the resource ids parsed from the stored values, fetches backgrounds, text or button styles
 * and tint colors from SkinEngine.INSTANCE.
 */
package com.pelraren.gimiskin.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * desc:变肤工厂
 */
public class SkinFactory implements LayoutInflater.Factory2 {

    /**
     * Matches the two-argument constructor that views use when inflated from XML; a class without
     * a public constructor of this shape can't be built by the reflective fallback.
     */
    static final Class<?>[] mConstructorSignature = new Class[] { Context.class, AttributeSet.class };

    /**
     * Static, so shared by every factory instance, and keyed by the tag name as written in the
     * layout, so a bare "TextView" maps to whichever prefixed class loaded first.
     */
    private static final HashMap<String, Constructor<? extends View>> sConstructorMap = new HashMap<String, Constructor<? extends View>>();

    /**
     * Tried in this order for tag names with no dot; the first prefix whose class loads wins.
     */
    static final String[] prefixs = {
            "android.widget.",
            "android.view.",
            "android.webkit."
    };

    /**
     * Entries are only ever appended here, and each holds its view, so every collected view stays
     * reachable from this factory.
     */
    private List<SkinView> listCacheSkinView = new ArrayList<>();

    /**
     * One array is reused for every reflective construction: slot 0 gets the context in
     * onCreateView and slot 1 the attributes in createViewByPrefix right before newInstance.
     */
    final Object[] mConstructorArgs = new Object[2];

    private AppCompatDelegate mDelegate;

    public void setDelegate(AppCompatDelegate mDelegate) {
        this.mDelegate = mDelegate;
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable View parent, @NonNull String name,
                             @NonNull Context context, @NonNull AttributeSet attrs) {
        // setDelegate has to be called before inflation starts, since the delegate is dereferenced
        // here with no null check.
        View view = mDelegate.createView(parent,name,context,attrs);
        if (view == null) {
            mConstructorArgs[0] = context;
            try {
                // A tag without a dot is a framework short name such as "TextView", so it needs
                // one of the package prefixes; a dotted tag is already a full class name.
                if (-1 == name.indexOf('.')) {
                    view = createViewByPrefix(context, name, prefixs, attrs);
                } else {
                    /**
                     * don'n change path of the view which isn't default view
                     */
                    view = createViewByPrefix(context, name, null, attrs);
                }
            } catch (Exception e) {
                // On failure view stays null, so no skin entry is recorded and null is returned,
                // which leaves creation to LayoutInflater itself.
                e.printStackTrace();
            }
        }

        // Runs for every created view, whether it came from the delegate or from reflection.
        if (view != null) {
            collectSkinView(context, attrs, view);
        }
        return view;
    }

    private void collectSkinView(@NonNull Context context, @NonNull AttributeSet attrs, View view) {
        boolean enable = false;
        // skinEnable defaults to false, so only views that opt in through the attribute, or are
        // one of the three skin view types checked below, are collected.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.Skin);
        enable = arr.getBoolean(R.styleable.Skin_skinEnable,false);
        if (view instanceof SkinTextView
            || view instanceof SkinButtonView
            || view instanceof SkinIconImageView) {
            enable = true;
        }
        arr.recycle();
        if (enable) {
            // Keys are attribute names without namespace, so two attributes with the same name
            // collapse to one entry, the later one winning. A resource reference comes back as "@"
            // followed by its decimal id, the form every later substring(1) parse expects.
            int n = attrs.getAttributeCount();
            HashMap<String, String> attrsMap = new HashMap<String, String>();
            for (int i = 0; i < n; i++) {
                String key = attrs.getAttributeName(i);
                String value = attrs.getAttributeValue(i);
                attrsMap.put(key, value);
            }

            if (view instanceof SkinIconImageView) {
                // The tint is applied immediately with the current skin, not only on changeSkin. A
                // value that is not an "@id" reference is left as inflated.
                if (attrsMap.get("tintColor") != null && attrsMap.get("tintColor").startsWith("@")) {
                    int id = Integer.parseInt(attrsMap.get("tintColor").substring(1));
                    ((SkinIconImageView)view).setTintColor(SkinEngine.INSTANCE.getColor(id));
                }
            }

            SkinView skinView = new SkinView();
            skinView.view = view;
            skinView.attrsMap = attrsMap;

            listCacheSkinView.add(skinView);
        }
    }

    /**
     * Every lookup goes through SkinEngine.INSTANCE, so the views take whatever resources it
     * returns at the time of this call.
     */
    public void changeSkin() {
        for (SkinView sv : listCacheSkinView) {
            sv.changeSkin();
        }
    }

    static class SkinView {
        View view;
        HashMap<String, String> attrsMap;
        public void changeSkin() {
            // background takes priority, and backgroundColor is used only when background is
            // absent or empty. A background value not starting with "@", such as a literal color,
            // gives resId 0 and typeName null, so neither branch runs and the inflated background
            // stays.
            if (!TextUtils.isEmpty(attrsMap.get("background"))) {
                int resId = attrsMap.get("background").startsWith("@")
                        ? Integer.parseInt(attrsMap.get("background").substring(1)) : 0;
                // The resource type name decides whether the id is applied as a drawable or a
                // color; ids of any other type are ignored.
                String typeName = resId != 0 ? view.getResources().getResourceTypeName(resId) : null;
                if (TextUtils.equals(typeName,"drawable")) {
                    view.setBackgroundDrawable(SkinEngine.INSTANCE.getDrawable(resId));
                } else if (TextUtils.equals(typeName,"color")) {
                    view.setBackgroundColor(SkinEngine.INSTANCE.getColor(resId));
                }
            } else if (!TextUtils.isEmpty(attrsMap.get("backgroundColor"))) {
                int resId = Integer.parseInt(attrsMap.get("backgroundColor").substring(1));
                view.setBackgroundColor(SkinEngine.INSTANCE.getColor(resId));
            }

            // Only the first matching instanceof branch runs, so the order of these checks decides
            // which style path a view matching several types takes; the icon and spec button types
            // also call resetViewSkin after initStyle, plain SkinButtonView does not.
            if (view instanceof SkinTextView) {
                if (!TextUtils.isEmpty(attrsMap.get("style"))) {
                    int resId = Integer.parseInt(attrsMap.get("style").substring(1));
                    ((SkinTextView)view).setStyle(SkinEngine.INSTANCE
                            .getStyleTypedArray(resId,R.styleable.SkinTextView));
                }
            } else if (view instanceof SkinIconButtonView) {
                if (!TextUtils.isEmpty(attrsMap.get("style"))) {
                    int resId = Integer.parseInt(attrsMap.get("style").substring(1));
                    ((SkinIconButtonView)view).initStyle(SkinEngine.INSTANCE
                            .getStyleTypedArray(resId,R.styleable.BaseSkinButtonBuilder));
                    ((SkinIconButtonView)view).resetViewSkin();
                }
            } else if (view instanceof SkinSpecButtonView) {
                if (!TextUtils.isEmpty(attrsMap.get("style"))) {
                    int resId = Integer.parseInt(attrsMap.get("style").substring(1));
                    ((SkinSpecButtonView)view).initStyle(SkinEngine.INSTANCE
                            .getStyleTypedArray(resId,R.styleable.BaseSkinButtonBuilder));
                    ((SkinSpecButtonView)view).resetViewSkin();
                }
            } else if (view instanceof SkinButtonView) {
                if (!TextUtils.isEmpty(attrsMap.get("style"))) {
                    int resId = Integer.parseInt(attrsMap.get("style").substring(1));
                    ((SkinButtonView)view).initStyle(SkinEngine.INSTANCE
                            .getStyleTypedArray(resId,R.styleable.BaseSkinButtonBuilder));
                }
            } else if (view instanceof SkinIconImageView) {
                if (!TextUtils.isEmpty(attrsMap.get("tintColor")) && attrsMap.get("tintColor").startsWith("@")) {
                    int resId = Integer.parseInt(attrsMap.get("tintColor").substring(1));
                    ((SkinIconImageView)view).setTintColor(SkinEngine.INSTANCE.getColor(resId));
                }
            }
        }
    }

    /**
     * Loads the class once per tag name and caches its constructor. A class not found under any
     * prefix, one that is not a View (asSubclass throws, caught below), or one lacking the
     * constructor returns null without being cached, so it is retried on the next inflation of
     * that tag.
     */
    @SuppressWarnings("unchecked")
    private final View createViewByPrefix(Context context, String name, String[] prefixes,
                                          AttributeSet attrs) {
        Constructor<? extends View> constructor = sConstructorMap.get(name);
        if (constructor == null) {
            try {
                Class<? extends View> clazz = null;
                if (prefixes != null && prefixes.length > 0) {
                    for (String prefix : prefixes) {
                        String className = prefix!=null?(prefix+name):name;
                        try {
                            clazz = context.getClassLoader().loadClass(className).asSubclass(View.class);
                        } catch (ClassNotFoundException e) {
                            // A miss under one prefix just moves on to the next.
                            continue;
                        }
                        if (clazz != null) {
                            break;
                        }
                    }
                } else {
                    clazz = context.getClassLoader().loadClass(name).asSubclass(View.class);
                }

                if (clazz == null) return null;

                constructor = clazz.getConstructor(mConstructorSignature);
            } catch (Exception e) {
                return null;
            }
            constructor.setAccessible(true);
            sConstructorMap.put(name, constructor);
        }
        Object[] mConstructorArgs = this.mConstructorArgs;
        mConstructorArgs[1] = attrs;
        try {
            return constructor.newInstance(mConstructorArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // Returning null here leaves creation to LayoutInflater's own fallback for this overload.
        return null;
    }
}
