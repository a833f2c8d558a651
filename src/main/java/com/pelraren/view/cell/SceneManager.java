/*
 * Declares the scene stack contract and holds a name-to-class registry. Through that registry,
 * scenes are built by name.
 */
package com.pelraren.view.cell;

import com.pelraren.view.cell.action.Animator;

import java.util.HashMap;
import java.util.Map;

/**
 * 场景管理器
 *
 * @see Scene
 */
public interface SceneManager {
  int getSize();

  Scene getTopScene();

  void start(Scene scene, Object... data);

  void start(String sceneName, Object... data);

  void start(Class<? extends Scene> sceneClass, Object... data);

  boolean pullback();

  boolean pullback(boolean animate);

  void clear();

  abstract class SceneAnimation extends Animator {
    /**
     * Receives the push-or-pop direction and the two cells involved before the animation runs.
     */
    protected abstract void setParams(boolean isPush, Cell top, Cell last);
  }

  /**
   * 场景工厂
   *
   * @see Scene
   */
  final class Factory {
    /**
     * 场景实现类注册信息
     */
    private final static Map<String, Class<? extends Scene>> sceneClasses = new HashMap<>();

    /**
     * 创建一个场景实例
     *
     * @param sceneName 场景实现类在场景工厂中注册的名称
     * @return 场景实例
     */
    public static synchronized Scene newInstance(String sceneName) {
      Class<? extends Scene> clazz = sceneClasses.get(sceneName);
      // An unregistered name fails at once instead of returning null.
      if (clazz == null) {
        throw new IllegalArgumentException("can't find scene by name. " + sceneName);
      }
      try {
        // Needs an accessible no-argument constructor; any failure is rethrown as
        // IllegalArgumentException with the cause kept.
        return clazz.newInstance();
      } catch (Exception e) {
        throw new IllegalArgumentException("can't create scene object.", e);
      }
    }

    /**
     * 场景实现类注册
     *
     * @param sceneName  场景实现类代表的场景名称
     * @param sceneClass 场景实现类
     */
    public static synchronized void register(String sceneName, Class<? extends Scene> sceneClass) {
      // Passing a null class unregisters the name, while a new class under an existing name
      // replaces the old one.
      if (sceneClass == null) {
        sceneClasses.remove(sceneName);
        return;
      }
      sceneClasses.put(sceneName, sceneClass);
    }
  }

}
