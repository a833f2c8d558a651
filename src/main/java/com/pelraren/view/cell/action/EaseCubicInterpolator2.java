/*
 * Turns animation progress into eased progress by reading a precomputed float table and blending
 * linearly between neighbouring entries. The shared constants and the deprecated factories all
 * read the static tables. createMode returns Java source for such a table, sampled from the
 * search-based EaseCubicInterpolator. getInterpolation writes neither the instance nor its table,
 * so one instance can serve many animators.
 */
package com.pelraren.view.cell.action;

import android.view.animation.Interpolator;

/**
 * Cubic Bezier interpolator backed by precomputed lookup tables.
 */
public class EaseCubicInterpolator2 implements Interpolator {

  /**
   * getInterpolation reads each table at input steps of 0.01. Each table starts at 0 and ends with
   * several 1f entries, so inputs near the top of the range return 1.
   */
  public static final float[] MODE_025F_010F_025F_1F = new float[]{0f, 0.0045458265f, 0.0100672925f, 0.016583676f, 0.024247365f, 0.03296792f, 0.042922236f, 0.054163132f, 0.06654408f, 0.08006571f, 0.094947785f, 0.11098803f, 0.12792687f, 0.14623356f, 0.16538167f, 0.18559794f, 0.20656449f, 0.22822355f, 0.25020796f, 0.27275452f, 0.29548436f, 0.31832469f, 0.34120733f, 0.36373046f, 0.3865078f, 0.40880594f, 0.4305677f, 0.45209154f, 0.47298905f, 0.4935721f, 0.51346046f, 0.53297585f, 0.5517472f, 0.5701031f, 0.5876822f, 0.60481715f, 0.621496f, 0.63770866f, 0.65311366f, 0.6680445f, 0.682824f, 0.69679284f, 0.7102802f, 0.7232865f, 0.7358135f, 0.747864f, 0.7597444f, 0.7711482f, 0.7817877f, 0.792549f, 0.80255973f, 0.81239986f, 0.82178944f, 0.8307376f, 0.83951753f, 0.84786576f, 0.85604596f, 0.8638057f, 0.8711565f, 0.8783472f, 0.8853738f, 0.8920064f, 0.89847827f, 0.9045711f, 0.9102982f, 0.91608065f, 0.92150235f, 0.92657745f, 0.93150675f, 0.93628776f, 0.94091773f, 0.9452249f, 0.94922405f, 0.9532462f, 0.9569675f, 0.9605495f, 0.9638497f, 0.96715313f, 0.97018266f, 0.97295386f, 0.97571707f, 0.97823024f, 0.9806149f, 0.9827698f, 0.98489857f, 0.98680633f, 0.9885914f, 0.99025226f, 0.9917174f, 0.993132f, 0.99436f, 0.9954706f, 0.99641573f, 0.99729383f, 0.998016f, 0.998628f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
  public static final float[] MODE_003F_066F_058F_1F = new float[]{0f, 0.10952172f, 0.16924454f, 0.21538566f, 0.25354552f, 0.2870901f, 0.31707302f, 0.3444593f, 0.36936817f, 0.39266747f, 0.41479215f, 0.43505275f, 0.45460293f, 0.4731084f, 0.4906053f, 0.50746965f, 0.5237185f, 0.53903794f, 0.5537854f, 0.56797636f, 0.58194095f, 0.5950596f, 0.60797167f, 0.620377f, 0.63258535f, 0.64430594f, 0.65555274f, 0.666621f, 0.6772336f, 0.68767637f, 0.6976812f, 0.7075249f, 0.71720743f, 0.72647345f, 0.73558676f, 0.74430037f, 0.75286937f, 0.7612938f, 0.76957357f, 0.77747816f, 0.785246f, 0.79287714f, 0.80037147f, 0.8075144f, 0.8147389f, 0.82161987f, 0.828169f, 0.83479553f, 0.8412928f, 0.8474696f, 0.85352486f, 0.8594583f, 0.86527f, 0.8709599f, 0.8765278f, 0.8818055f, 0.88713324f, 0.8921782f, 0.8972656f, 0.9020775f, 0.90677476f, 0.91135716f, 0.91582483f, 0.9201776f, 0.9244154f, 0.92853826f, 0.9324186f, 0.93631506f, 0.9400964f, 0.9436461f, 0.9472007f, 0.9506401f, 0.9538587f, 0.95707107f, 0.96016794f, 0.963055f, 0.9659246f, 0.96867865f, 0.9712337f, 0.9737601f, 0.9761708f, 0.97839344f, 0.98057616f, 0.982643f, 0.9845939f, 0.9864288f, 0.9881476f, 0.9897504f, 0.9912369f, 0.9926073f, 0.9938614f, 0.9949991f, 0.9960515f, 0.9969527f, 0.99776083f, 0.9984448f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
  public static final float[] MODE_093F_000F_058F_1F = new float[]{0f, 4.013491e-05f, 0.00016014674f, 0.00035944613f, 0.00063744374f, 0.0010200534f, 0.0014588264f, 0.0020115874f, 0.0026511177f, 0.0033767023f, 0.004187626f, 0.005141938f, 0.0061266143f, 0.0072639226f, 0.008494239f, 0.009816708f, 0.011316456f, 0.012825945f, 0.014521791f, 0.016316988f, 0.018318575f, 0.020314792f, 0.0225263f, 0.024843838f, 0.027396584f, 0.030064093f, 0.03284497f, 0.03573781f, 0.03889427f, 0.04217102f, 0.04556644f, 0.049249064f, 0.053058296f, 0.056992278f, 0.06123644f, 0.06561279f, 0.07031806f, 0.07516253f, 0.08035428f, 0.08569173f, 0.091394305f, 0.097476594f, 0.10371891f, 0.11011779f, 0.11691538f, 0.12412528f, 0.13176085f, 0.1395718f, 0.14809151f, 0.15679967f, 0.16597131f, 0.17561752f, 0.18604113f, 0.19667272f, 0.20811158f, 0.22007294f, 0.23287833f, 0.2462288f, 0.26045364f, 0.27557027f, 0.29159322f, 0.30887508f, 0.32709134f, 0.3465945f, 0.3673937f, 0.38948953f, 0.41359544f, 0.4393421f, 0.46669674f, 0.49633792f, 0.5278193f, 0.56138545f, 0.5961442f, 0.63225174f, 0.6684035f, 0.70436347f, 0.73856795f, 0.7705798f, 0.7997386f, 0.8263844f, 0.8500195f, 0.8708041f, 0.8894021f, 0.90569735f, 0.9198562f, 0.93244374f, 0.9435514f, 0.9531092f, 0.96156406f, 0.9688371f, 0.97503126f, 0.980473f, 0.98498946f, 0.9888552f, 0.99209625f, 0.9946798f, 0.99667114f, 0.9981705f, 1f, 1f, 1f, 1f, 1f};
  public static final float[] MODE_097F_055F_045F_099F = new float[]{0f, 0.0060380395f, 0.011665474f, 0.017285038f, 0.023297181f, 0.029300109f, 0.035293724f, 0.041277938f, 0.04725265f, 0.053615104f, 0.059569888f, 0.06591087f, 0.07224059f, 0.078953475f, 0.08525963f, 0.09194721f, 0.09862156f, 0.10528254f, 0.11232061f, 0.11895362f, 0.12596178f, 0.13295431f, 0.14031819f, 0.14766428f, 0.1549924f, 0.16230236f, 0.16997722f, 0.1776315f, 0.18564613f, 0.19363758f, 0.2016056f, 0.20992762f, 0.21822335f, 0.22649248f, 0.23510872f, 0.24406785f, 0.25299424f, 0.26188746f, 0.27148393f, 0.28104052f, 0.29055682f, 0.30039585f, 0.3105522f, 0.3210201f, 0.33179343f, 0.34250948f, 0.35387602f, 0.3651757f, 0.37710726f, 0.38930863f, 0.40211645f, 0.41517183f, 0.42846528f, 0.44265994f, 0.45706004f, 0.47231385f, 0.48806167f, 0.5049233f, 0.52221066f, 0.5408343f, 0.56040937f, 0.5811695f, 0.6033165f, 0.62730306f, 0.6529406f, 0.68055683f, 0.7101058f, 0.7411976f, 0.7726763f, 0.80283344f, 0.8304859f, 0.8545415f, 0.8749574f, 0.89228517f, 0.90685236f, 0.9191131f, 0.92960006f, 0.9387571f, 0.9465844f, 0.9534501f, 0.9594405f, 0.96473837f, 0.969402f, 0.9734872f, 0.977129f, 0.98036104f, 0.9832862f, 0.9857899f, 0.9880382f, 0.99004525f, 0.9918249f, 0.993346f, 0.99471676f, 0.9958646f, 0.9968788f, 0.9977042f, 0.9984119f, 0.9989823f, 1f, 1f, 1f, 1f};

  /**
   * Shared interpolators built over the static tables.
   */
  public static final Interpolator EASE = new EaseCubicInterpolator2(MODE_025F_010F_025F_1F);
  public static final Interpolator EASE_OUT = new EaseCubicInterpolator2(MODE_003F_066F_058F_1F);
  public static final Interpolator EASE_IN_OUT = new EaseCubicInterpolator2(MODE_093F_000F_058F_1F);

  /**
   * The array is held by reference, so later changes to it show up in results.
   */
  private final float[] modeTable;

  public EaseCubicInterpolator2(float[] mode) {
    this.modeTable = mode;
  }

  /**
   * Builds the Java source of a lookup table for the given cubic Bezier control points.
   */
  public static String createMode(float controlX1, float controlY1, float controlX2, float controlY2) {
    // Takes 104 samples at a step of 0.009615385, which is about 1/104. Inputs run from 0 to about
    // 0.99, and no sample is taken at 1 itself.
    final int partSize = 104;
    // A fresh instance is needed because EaseCubicInterpolator keeps its search index between
    // calls. The sample inputs rise, which is the order that search needs.
    final Interpolator interpolator = new EaseCubicInterpolator(controlX1, controlY1, controlX2, controlY2);
    // The name drops each decimal point, and String.valueOf keeps a trailing .0. Control points
    // 0.42, 0, 0.58, 1 therefore give MODE_042F_00F_058F_10F.
    final StringBuilder result = new StringBuilder()//
        .append("float[] ")//
        .append("MODE")//
        .append('_')//
        .append(String.valueOf(controlX1).replace(".", "")).append('F')//
        .append('_')//
        .append(String.valueOf(controlY1).replace(".", "")).append('F')//
        .append('_')//
        .append(String.valueOf(controlX2).replace(".", "")).append('F')//
        .append('_')//
        .append(String.valueOf(controlY2).replace(".", "")).append('F')//
        .append(' ').append('=').append(' ')//
        .append("new float[]{")//
    ;
    for (int i = 0; i < partSize; i++) {
      // Each sample is appended as a float literal with an f suffix and a comma.
      final float subRestlt = interpolator.getInterpolation(i * 0.009615385f);
      result.append(subRestlt).append('f').append(',');
    }

    // Removes the trailing comma. Since partSize is positive, at least one comma is always
    // present.
    result.deleteCharAt(result.length() - 1);
    result.append('}').append(';');
    return result.toString();
  }

  /**
   * Same table as EASE, returned as a new instance.
   */
  @Deprecated
  public static EaseCubicInterpolator2 ease() {
    return new EaseCubicInterpolator2(MODE_025F_010F_025F_1F);
  }

  /**
   * Same table as EASE_IN_OUT, returned as a new instance.
   */
  @Deprecated
  public static EaseCubicInterpolator2 easeInOut() {
    return new EaseCubicInterpolator2(MODE_093F_000F_058F_1F);
  }

  /**
   * Same table as EASE_OUT, returned as a new instance.
   */
  @Deprecated
  public static EaseCubicInterpolator2 easeOut() {
    return new EaseCubicInterpolator2(MODE_003F_066F_058F_1F);
  }

  @Override
  public float getInterpolation(float value) {
    final float unit = 0.01f;
    // This is the entry at or below the input, and the cast truncates toward zero. Inputs below
    // -0.01, or inputs high enough that i + 1 passes the array's end, throw an array bounds error.
    final int i = (int) (value / unit);
    // The offset past that entry, from 0 to just under 0.01, becomes a 0..1 blend weight once
    // divided by unit. Input 0.255 gives i 25 and offset 0.005, so the result lies halfway between
    // entries 25 and 26.
    final float toNext = value - unit * i;

    final float result = modeTable[i];

    // linear interpolation between neighbouring table entries
    return result + (modeTable[i + 1] - result) * toNext / unit;
  }

  @Override
  public String toString() {
    return "(EaseCubicInterpolator2)";
  }
}
