/*
 * Bridges a native BIM map SDK to React Native JavaScript: JS calls come in through the
 * @ReactMethod methods, and SDK events go out as named device events. Most methods follow one
 * path. They check the shared static view and the sub-object they use, and convert ReadableMap and
 * ReadableArray arguments to org.json values with Common. They then call the SDK, parse its
 * callback result as JSON, and resolve the JS promise with it converted back to a WritableMap.
 * getInstance must run first, because it sets the static context that event emission and identity
 * calls read.
 */
package com.velberio.map;

import androidx.annotation.Nullable;

import com.velberio.map.utils.Common;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.cynoria.sdk.cynoria_callback;
import com.cynoria.sdk.cynoria_dataset;
import com.cynoria.sdk.cynoria_event;
import com.cynoria.sdk.cynoria_identity;
import com.cynoria.sdk.cynoria_listener;
import com.cynoria.sdk.cynoria_view;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BimMapModule extends ReactContextBaseJavaModule {

  /**
   * This value is also the module name returned by getName, so renaming it changes the name JS
   * uses to look up the module.
   */
  private static final String TAG = "BimMapModule";
  /**
   * 用于JS监听Native调用
   */
  private static final String BIM_INIT = "bimInit";
  /**
   * Each event name here serves twice: as the name passed to emit in sendEvent, and as a value
   * exported by getConstants. JS code that subscribes through the exported constants keeps working
   * if a string here changes.
   */
  private static final String BIM_ERROR = "bimError";
  private static final String BIM_TOUCH = "bimTouch";
  private static final String BIM_CAMERA = "bimCamera";
  private static final String BIM_STATIONARY = "bimStationary";
  private static final String BIM_MEASURE = "bimMeasure";
  /**
   * This field is static and is replaced on every getInstance call, so sendEvent and the identity
   * calls use whichever context was passed most recently. It stays null until getInstance has run
   * once.
   */
  private static ReactContext mContext = null;

  /*volatile for double-checked locking*/
  public static volatile BimMapModule uniqueInstance = null;
  /**
   * This field is shared by all instances and is never assigned inside this class. The view
   * methods test it before use. When it is null, promise methods resolve with the getError object
   * and the other methods return without doing anything.
   */
  public static volatile cynoria_view mBimView = null;
  /**
   * Registers the SDK event listener that forwards events to JS
   */
  public BimMapModule(ReactApplicationContext reactContext) {
    // The base class keeps this context. This class's own calls read the static mContext instead,
    // which getInstance sets before it constructs the module.
    super(reactContext);

    // One anonymous handler is registered with the SDK's listener singleton. Each of its six
    // callbacks forwards one SDK event to JS under the matching event name. Constructing the
    // module again calls registerLister again, which is why creation goes through getInstance.
    cynoria_listener.getInstance().registerLister(new cynoria_event() {
      @Override
      public void onInit(Object message) {
        try {
          // The payload is turned into text with toString and parsed as a JSON object. The SDK
          // must therefore deliver text such as {"status":true}, because JSONObject's constructor
          // throws JSONException on array or plain-string text and no event is sent.
          JSONObject res = new JSONObject(message.toString());
          // Initialisation results reach JS as a bimInit event rather than as the result of a
          // promise.
          sendEvent(BIM_INIT, res);
        }catch (JSONException ex) {
        }
      }
      @Override
      public void onError(Object message) {
        try {
          JSONObject res = new JSONObject(message.toString());
          // SDK errors reach JS as bimError events, not as rejected promises, so JS needs a
          // listener on this event to see them.
          sendEvent(BIM_ERROR, res);
        }catch (JSONException ex) {
        }
      }
      @Override
      public void onTouch(Object message) {
        try {
          JSONObject res = new JSONObject(message.toString());
          // Touch payloads take the same parse-then-emit path as every other event and are emitted
          // under bimTouch.
          sendEvent(BIM_TOUCH, res);
        }catch (JSONException ex) {
        }
      }
      @Override
      public void onCamera(Object message) {
        try {
          JSONObject res = new JSONObject(message.toString());
          // Camera payloads are emitted under bimCamera after the same JSON parse.
          sendEvent(BIM_CAMERA, res);
        }catch (JSONException ex) {
        }
      }
      @Override
      public void onStationary(Object message) {
        try {
          JSONObject res = new JSONObject(message.toString());
          // Stationary payloads are emitted under bimStationary after the same JSON parse.
          sendEvent(BIM_STATIONARY, res);
        }catch (JSONException ex) {
        }
      }
      @Override
      public void onMeasure(Object message) {
        try {
          JSONObject res = new JSONObject(message.toString());
          // Measure payloads are emitted under bimMeasure. They arrive independently of the
          // startMeasure promise below.
          sendEvent(BIM_MEASURE, res);
        }catch (JSONException ex) {
        }
      }
    });
  }

  /**
   * To create the unique instance
   */
  public static BimMapModule getInstance(ReactApplicationContext reactContext) {
    // The context is stored before the null check. Calls that find an instance already built still
    // replace the context that later events and identity objects use.
    mContext = reactContext;
    // This is double-checked locking. The outer test skips the lock once the instance exists. The
    // inner test, inside the class lock, stops two threads that both saw null from each building a
    // module and registering a second listener. The volatile field makes the finished object
    // visible to other threads.
    if (uniqueInstance == null) {
      synchronized (BimMapModule.class) {
        if (uniqueInstance == null) {
          uniqueInstance = new BimMapModule(reactContext);
        }
      }
    }
    // Every caller gets the same object. A later caller's context reaches only mContext, not the
    // base class of the instance already built.
    return uniqueInstance;
  }

  /**
   * @return the Constants to use in JS Side.
   */
  @Override
  public Map<String, Object> getConstants() {
    // A new map is built on each call. Each key is the uppercase constant JS reads, and each value
    // is the event string, for example BIM_TOUCH maps to "bimTouch".
    Map<String, Object> constant = new HashMap<>();
    constant.put("BIM_INIT", BIM_INIT);
    constant.put("BIM_ERROR", BIM_ERROR);
    constant.put("BIM_TOUCH", BIM_TOUCH);
    constant.put("BIM_CAMERA", BIM_CAMERA);
    constant.put("BIM_STATIONARY", BIM_STATIONARY);
    constant.put("BIM_MEASURE", BIM_MEASURE);
    return constant;
  }

  /**
   * The JSON object is converted with Common.toWritableMap, then emitted through the
   * RCTDeviceEventEmitter module of the static context. This needs mContext to be non-null, so
   * getInstance must have run before any SDK event arrives.
   */
  public void sendEvent(String eventName, @Nullable JSONObject message) {
    try {
      WritableMap event = Common.toWritableMap(message);
      // emit delivers the event to every JS listener subscribed to eventName on the device event
      // emitter.
      mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, event);
    }catch (JSONException ex) {
    }
  }

  /**
   * A new object is built on every call with status set to false and a fixed message. Promise
   * methods resolve with it when the view or a needed sub-object is missing.
   */
  public JSONObject getError() throws JSONException{
    JSONObject obj = new JSONObject();
    obj.put("status", false);
    obj.put("message", "还未初始化BIM地图！");
    return obj;
  }

  /**
   * The error is resolved, not rejected, so JS callers receive a normal value and must read its
   * status field to detect that the map was unavailable.
   */
  public void resolveError(Promise promise) {
    try {
      promise.resolve(Common.toWritableMap(this.getError()));
    } catch (JSONException ex) {
    }
  }

// <editor-fold defaultstate="collapsed" desc=" 公共 ">
  @ReactMethod
  public void token(String host, String appCode, String appSecret, String token, final Promise promise){
    // A fresh identity object is built from the static context, appCode, host, the literal 0 and
    // appSecret on each call. Nothing is kept between calls, and no view is required.
    cynoria_identity bimIdentity = new cynoria_identity(mContext, appCode, host, 0, appSecret);
    // The SDK answers asynchronously, so the promise is resolved inside the callback with the
    // parsed result, not when token returns.
    bimIdentity.token(token, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  @ReactMethod
  public void logon(String host, String appCode, String appSecret, String account, String password, final Promise promise){
    // Same construction as token. Only the SDK method and the account and password arguments
    // differ.
    cynoria_identity bimIdentity = new cynoria_identity(mContext, appCode, host, 0, appSecret);
    // The login result object from the SDK is parsed and passed to JS unchanged, so its fields
    // come from the SDK, not from this class.
    bimIdentity.logon(account, password, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }

  /**
   * 初始化BIM地图
   */
  @ReactMethod
  public void open(ReadableMap projects,double height,boolean mode,String id,  ReadableArray maps,final Promise promise) throws JSONException {
    // Unlike the other view methods, open calls getError directly instead of resolveError. A
    // JSONException from building the error object therefore leaves this method, which declares
    // it.
    if(mBimView == null){
      promise.resolve(Common.toWritableMap(this.getError()));
      return;
    }
    // Both conversions run before the SDK call, so a conversion failure throws before anything is
    // opened on the view.
    JSONObject object = Common.toJsonObject(projects);
    JSONArray array = Common.toJsonArray(maps);
    // height, mode and id pass through unchanged. The callback result is parsed and resolved like
    // every other asynchronous call here.
    mBimView.open(object, height, mode, id, array, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        } catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 选择当前项目
   */
  @ReactMethod
  public void select(String id,final Promise promise){
    // A new dataset object is created per call and reached through Application.Project. This path
    // does not touch the view, so it works whether or not mBimView is set.
    new cynoria_dataset().Application.Project.select(id,new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 开关地图控件
   */
  @ReactMethod
  public void setEnableClick(boolean enable) {
    // With no promise to answer, a null view makes this call return silently and JS gets no sign
    // that nothing changed.
    if(mBimView == null){
      return;
    }
    mBimView.setEnableClick(enable);
  }
  /**
   * 获取基础地图列表
   */
  @ReactMethod
  public void getBaseMapList(final Promise promise) {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    // The list comes back through the callback as a JSON object that JS receives converted by
    // Common.
    mBimView.getBaseMapList(new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 设置基础地图
   */
  @ReactMethod
  public void setBaseMap(String name,final Promise promise) {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    // The name passes through unchanged. The SDK's callback result, success or not, is what JS
    // receives.
    mBimView.setBaseMap(name, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 设置基础地图显隐
   */
  @ReactMethod
  public void setVisibleOfBaseMap(ReadableArray names,ReadableArray visible,final Promise promise) throws JSONException{
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    // Both arrays are converted separately and passed in this order. Nothing here compares their
    // lengths.
    JSONArray namesJson = Common.toJsonArray(names);
    JSONArray visibleJson = Common.toJsonArray(visible);
    mBimView.setVisibleOfBaseMap(namesJson,visibleJson, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 设置场景类型
   */
  @ReactMethod
  public void setMapScene(String map,final Promise promise) {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    mBimView.setMapScene(map,new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 获取场景类型
   */
  @ReactMethod
  public void getMapScene(final Promise promise) throws JSONException {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    // getMapScene returns its JSON object directly, so the promise resolves on the calling thread
    // without waiting for a callback.
    JSONObject obj = mBimView.getMapScene();
    promise.resolve(Common.toWritableMap(obj));
  }
  /**
   * 获取场景选项
   */
  @ReactMethod
  public void getMapSceneOptions(final Promise promise) throws JSONException {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    // This is synchronous like getMapScene: the options object is resolved as soon as the SDK
    // returns it.
    JSONObject obj = mBimView.getMapSceneOptions();
    promise.resolve(Common.toWritableMap(obj));
  }
  /**
   * 设置BIM模式
   * <p>
   * @param type coordinate空间坐标 field区间坐标 device设备坐标 bridge桥隧专业
   * @param options long纵向范围 lat横向范围 depth高程范围
   */
  @ReactMethod
  public void setBimMode(String type, ReadableMap options, final Promise promise) throws JSONException {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    // options is converted before the SDK call. The SDK's JSON reply is resolved straight away,
    // with no callback involved.
    JSONObject optionsJson = Common.toJsonObject(options);
    JSONObject obj = mBimView.setBimMode(type,optionsJson);
    promise.resolve(Common.toWritableMap(obj));
  }
  /**
   * 获取BIM模式
   */
  @ReactMethod
  public void getBimMode(final Promise promise) throws JSONException {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    // The current mode object is returned directly by the SDK and resolved at once.
    JSONObject obj = mBimView.getBimMode();
    promise.resolve(Common.toWritableMap(obj));
  }
  /**
   * 获取BIM模式选项
   */
  @ReactMethod
  public void getBimModeOptions(final Promise promise) throws JSONException {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    // The mode options are read synchronously and resolved at once.
    JSONObject obj = mBimView.getBimModeOptions();
    promise.resolve(Common.toWritableMap(obj));
  }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc=" 基础 ">
  /**
   * 指南针
   */
  @ReactMethod
  public void compass() {
    if(mBimView == null){
      return;
    }
    // Map controls live on the Gis sub-object, so it is checked after the view. compass, zoomIn
    // and zoomOut return no result, so JS cannot tell whether they ran.
    if(mBimView.Gis == null){
      return;
    }
    mBimView.Gis.compass();
  }
  /**
   * 放大
   */
  @ReactMethod
  public void zoomIn() {
    if(mBimView == null){
      return;
    }
    if(mBimView.Gis == null){
      return;
    }
    // Fire-and-forget: the zoom step is chosen by the SDK, not here.
    mBimView.Gis.zoomIn();
  }
  /**
   * 缩小
   */
  @ReactMethod
  public void zoomOut() {
    if(mBimView == null){
      return;
    }
    if(mBimView.Gis == null){
      return;
    }
    mBimView.Gis.zoomOut();
  }
  /**
   * 获取中心
   */
  @ReactMethod
  public void getCenter(final Promise promise) {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    // Both guards resolve the same error object, so JS cannot tell a missing view from a missing
    // Gis sub-object.
    if(mBimView.Gis == null){
      resolveError(promise);
      return;
    }
    mBimView.Gis.getCenter(new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 获取视角
   */
  @ReactMethod
  public void getCamera(final Promise promise) {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Gis == null){
      resolveError(promise);
      return;
    }
    // The camera state arrives asynchronously and is resolved as parsed from the callback.
    mBimView.Gis.getCamera(new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc=" 路径 ">
  /**
   * 创建路径
   * <p>
   * @param id 路径ID
   * @param name 路径名称
   * @param looped 是否闭环
   * @return {isSuccess, message}
   */
  @ReactMethod
  public void addRoute(String id, String name, boolean looped, ReadableArray alignments, ReadableMap style,final Promise promise) throws JSONException {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    // Route operations need the Route sub-object as well as the view; either one missing yields
    // the error object.
    if(mBimView.Route == null){
      resolveError(promise);
      return;
    }
    // alignments and style are converted only after both guards pass, so a JSONException here
    // means the inputs, not the view, were at fault.
    JSONArray alignmentsJson = Common.toJsonArray(alignments);
    JSONObject styleJson = Common.toJsonObject(style);
    mBimView.Route.addRoute(id,name,looped,alignmentsJson,styleJson,new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 清空路径
   */
  @ReactMethod
  public void clearRoute(final Promise promise) {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Route == null){
      resolveError(promise);
      return;
    }
    // clearRoute takes no arguments; the SDK's reply to the clear is what JS receives.
    mBimView.Route.clearRoute(new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc=" 图层 ">
  /**
   * 获取图层
   */
  @ReactMethod
  public void getLayers(final Promise promise) {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    // Every layer method below checks the view, then Layer, in that order, before doing any
    // conversion.
    if(mBimView.Layer == null){
      resolveError(promise);
      return;
    }
    mBimView.Layer.getLayers(new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 获取图层列表
   */
  @ReactMethod
  public void getLayerList(final Promise promise) {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Layer == null){
      resolveError(promise);
      return;
    }
    // This differs from getLayers only in the SDK method called. Both parse the callback result
    // the same way.
    mBimView.Layer.getLayerList(new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 清除高亮
   */
  @ReactMethod
  public void clearHighLight(final Promise promise) {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Layer == null){
      resolveError(promise);
      return;
    }
    // Highlights are cleared through the Layer group, not Marker.
    mBimView.Layer.clearHighLight(new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 设置透明度
   * <p>
   * @param opacity 0 —— 1
   */
  @ReactMethod
  public void setOpacity(double opacity, final Promise promise) {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Layer == null){
      resolveError(promise);
      return;
    }
    // opacity is passed unchanged. No range check is made here, so values outside what the SDK
    // accepts reach it as given.
    mBimView.Layer.setOpacity(opacity, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 重置图层状态
   */
  @ReactMethod
  public void resetLayers(final Promise promise) {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Layer == null){
      resolveError(promise);
      return;
    }
    // The SDK's reply after resetting layer state is resolved unchanged.
    mBimView.Layer.resetLayers(new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 移除图层
   * <p>
   * @param names 图层名称集
   */
  @ReactMethod
  public void removeLayers(ReadableArray names,final Promise promise) throws JSONException {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Layer == null){
      resolveError(promise);
      return;
    }
    // The names array is converted before the SDK call. An empty array is passed on as an empty
    // JSONArray.
    JSONArray namesJson = Common.toJsonArray(names);
    mBimView.Layer.removeLayers(namesJson, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 设置图层集显隐
   * <p>
   * @param names 图层名称集
   * @param visible 是否显示
   */
  @ReactMethod
  public void setVisibilityOfLayers(ReadableArray names, boolean visible, final Promise promise) throws JSONException {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Layer == null){
      resolveError(promise);
      return;
    }
    // A single visible flag applies to every name in the array, for example hiding all of
    // ["a","b"] at once.
    JSONArray namesJson = Common.toJsonArray(names);
    mBimView.Layer.setVisibilityOfLayers(namesJson,visible, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 设置图层显隐
   * <p>
   * @param name 图层名称
   * @param visible 是否显示
   */
  @ReactMethod
  public void setVisibilityOfLayer(String name,boolean visible,final Promise promise) throws JSONException {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Layer == null){
      resolveError(promise);
      return;
    }
    // The single-layer variant takes a plain name string, so no conversion step is needed.
    mBimView.Layer.setVisibilityOfLayer(name,visible, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 设置图层属性过滤器
   * <p>
   * @param name 图层名称
   * @param fields 属性名称集
   * @param values 属性值集
   */
  @ReactMethod
  public void setFilterOfLayer(String name,ReadableArray fields,ReadableArray values,final Promise promise) throws JSONException {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Layer == null){
      resolveError(promise);
      return;
    }
    // fields and values are converted independently and keep their order. Nothing here checks that
    // they have the same length.
    JSONArray fieldsJson = Common.toJsonArray(fields);
    JSONArray valuesJson = Common.toJsonArray(values);
    mBimView.Layer.setFilterOfLayer(name,fieldsJson,valuesJson, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 设置图层要素属性过滤器
   * <p>
   * @param name 图层名称
   * @param fields 要素ID集
   * @param values 属性ID集
   */
  @ReactMethod
  public void setFilterFieldOfLayer(String name,ReadableArray fields,ReadableArray values,final Promise promise) throws JSONException {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Layer == null){
      resolveError(promise);
      return;
    }
    // Same shape as setFilterOfLayer, but the SDK's setFilterFieldOfLayer receives the arrays.
    JSONArray fieldsJson = Common.toJsonArray(fields);
    JSONArray valuesJson = Common.toJsonArray(values);
    mBimView.Layer.setFilterFieldOfLayer(name,fieldsJson,valuesJson, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 设置地形显隐
   * <p>
   * @param visible 是否显示
   */
  @ReactMethod
  public void setVisibleOfTerrains(boolean visible,final Promise promise) {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Layer == null){
      resolveError(promise);
      return;
    }
    // The terrain flag is passed straight through the Layer group.
    mBimView.Layer.setVisibleOfTerrains(visible, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc=" 视角 ">
  /**
   * 飞行至初始位置
   */
  @ReactMethod
  public void flyToHome(ReadableMap options,final Promise promise) throws JSONException {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    // Camera flights need the Fly sub-object; each fly method checks the view first, then Fly.
    if(mBimView.Fly == null){
      resolveError(promise);
      return;
    }
    // The options map becomes a JSONObject before the flight starts. A conversion failure throws
    // out of the method rather than resolving.
    JSONObject optionsJson = Common.toJsonObject(options);
    mBimView.Fly.flyToHome(optionsJson, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 飞行至GPS位置
   */
  @ReactMethod
  public void flyToGPS(double lng,double lat,double alt,double heading,double tilt,final Promise promise) {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Fly == null){
      resolveError(promise);
      return;
    }
    // This call also requires the Marker group, so a view that has Fly but no Marker answers with
    // the error object.
    if(mBimView.Marker == null){
      resolveError(promise);
      return;
    }
    // Coordinates and angles pass through unchanged in the order lng, lat, alt, heading, tilt.
    mBimView.Fly.flyToGPS(lng, lat, alt, heading, tilt, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 飞行至视角相机
   */
  @ReactMethod
  public void flyToCamera(double offset,double heading,double tilt,final Promise promise) {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Fly == null){
      resolveError(promise);
      return;
    }
    // offset, heading and tilt go to the SDK unchanged, and the result is resolved from the
    // callback.
    mBimView.Fly.flyToCamera(offset, heading, tilt, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 飞行至平面位置
   * <p>
   * The third argument is accepted from JS but not passed on.
   */
  @ReactMethod
  public void flyToScale(double alt,double scale,double reserved,double heading,double tilt,double duration,final Promise promise) {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Fly == null){
      resolveError(promise);
      return;
    }
    // JS still supplies arguments by position. heading is the fourth JS argument but the third SDK
    // argument, and duration moves from sixth to fifth.
    mBimView.Fly.flyToScale(alt,scale,heading,tilt,duration, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
    }
  /**
   * 飞行至桩号
   */
  @ReactMethod
  public void flyToStations(ReadableArray stations, String alignmentsID, final Promise promise) throws JSONException {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Fly == null){
      resolveError(promise);
      return;
    }
    // Station values are converted to a JSONArray and flown to along the given alignment ID.
    JSONArray stationJson = Common.toJsonArray(stations);
    mBimView.Fly.flyToStations(stationJson,alignmentsID, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * EBS飞行定位
   */
  @ReactMethod
  public void flyToEbs(String layer,ReadableArray props, final Promise promise) throws JSONException {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Fly == null){
      resolveError(promise);
      return;
    }
    // props is converted before the call. layer is passed as a plain string.
    JSONArray propsJson = Common.toJsonArray(props);
    mBimView.Fly.flyToEbs(layer,propsJson, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * WBS飞行定位
   */
  @ReactMethod
  public void flyToWbs(String layer,ReadableArray props, final Promise promise) throws JSONException {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Fly == null){
      resolveError(promise);
      return;
    }
    // This is the WBS counterpart of flyToEbs, with the same argument shape and conversion.
    JSONArray propsJson = Common.toJsonArray(props);
    mBimView.Fly.flyToWbs(layer,propsJson, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc=" 标记 ">
  /**
   * 添加GPS标记
   */
  @ReactMethod
  public void addGpsMarker(double lng,double lat,final Promise promise) {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    // Marker methods check the view, then Marker, before any call.
    if(mBimView.Marker == null){
      resolveError(promise);
      return;
    }
    // The GPS marker result, such as any ID the SDK assigns, reaches JS only through this promise.
    mBimView.Marker.addGpsMarker(lng, lat, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 添加标记
   */
  @ReactMethod
  public void addMarker(double lng,double lat,String type,ReadableMap style) throws JSONException {
    // With no promise, both a null view and a null Marker end the call silently.
    if(mBimView == null){
      return;
    }
    if(mBimView.Marker == null){
      return;
    }
    // style is converted before the call. A JSONException leaves this method, which declares it,
    // since no promise can carry it.
    JSONObject styleJson = Common.toJsonObject(style);
    mBimView.Marker.addMarker(lng, lat, type, styleJson);
  }
  /**
   * 批量添加标记
   */
  @ReactMethod
  public void multiAddMarker(ReadableArray markers) throws JSONException {
    if(mBimView == null){
      return;
    }
    if(mBimView.Marker == null){
      return;
    }
    // The whole marker list is converted in one step and handed over in a single call, with no
    // per-marker result.
    JSONArray propsJson = Common.toJsonArray(markers);
    mBimView.Marker.multiAddMarker(propsJson);
  }
  /**
   * 更新标记
   */
  @ReactMethod
  public void updateMarker(String id,String markerId,String type,ReadableMap style,final Promise promise) throws JSONException {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Marker == null){
      resolveError(promise);
      return;
    }
    // Both id and markerId pass through unchanged. Only style needs conversion.
    JSONObject styleJson = Common.toJsonObject(style);
    mBimView.Marker.updateMarker(id,markerId,type,styleJson,new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 删除标记
   */
  @ReactMethod
  public void deleteMarker(String id ,String markerId,final Promise promise) {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Marker == null){
      resolveError(promise);
      return;
    }
    // The deletion is keyed by both id and markerId, passed through unchanged.
    mBimView.Marker.deleteMarker(id,markerId,new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 清空标记
   */
  @ReactMethod
  public void clearMarker(final Promise promise) {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Marker == null){
      resolveError(promise);
      return;
     }
    // clearMarker takes no arguments; the SDK's reply is resolved as parsed.
    mBimView.Marker.clearMarker(new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 设置标记图层要素属性过滤器
   * <p>
   * @param name 图层名称
   * @param fields 要素ID集
   * @param values 属性ID集
   */
  @ReactMethod
  public void setFilterFieldOfGraphicLayer(String name,ReadableArray fields,ReadableArray values,final Promise promise) throws JSONException {
    // This filter goes through the Marker group, not Layer, so a missing Marker yields the error
    // object even when Layer exists.
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Marker == null){
      resolveError(promise);
      return;
    }
    JSONArray fieldsJson = Common.toJsonArray(fields);
    JSONArray valuesJson = Common.toJsonArray(values);
    mBimView.Marker.setFilterFieldOfGraphicLayer(name,fieldsJson,valuesJson, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 设置标记高亮
   */
  @ReactMethod
  public void setMarkerHighLight(String layer,String id,boolean hight,final Promise promise) {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Marker == null){
      resolveError(promise);
      return;
    }
    // The flag is named hight here and is passed as given to setMarkerHighLight.
    mBimView.Marker.setMarkerHighLight(layer,id,hight, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc=" 征拆 ">
  /**
   * 添加拆迁红线
   * <p>
   * @param id 征收红线ID
   * @param config 征收红线样式
   * @param ownerId 征收红线标题
   * @param ownerName 征收红线标题字段
   * @param ownerConfig 征收红线标题样式
   * @param coordinates 经纬度集合
   */
  @ReactMethod
  public void addAcquisitionLand(String id, ReadableMap config, String ownerId, String ownerName,  ReadableMap ownerConfig,ReadableArray coordinates) throws JSONException {
    // Without a promise, a missing view or Acquisition sub-object ends the call silently and JS
    // gets no result.
    if(mBimView == null){
      return;
    }
    if(mBimView.Acquisition == null){
      return;
    }
    // All three conversions finish before the SDK call. The owner strings and id pass through
    // unchanged.
    JSONObject configJson = Common.toJsonObject(config);
    JSONObject ownerConfigJson = Common.toJsonObject(ownerConfig);
    JSONArray coordinatesJson = Common.toJsonArray(coordinates);
    mBimView.Acquisition.addAcquisitionLand(id,configJson,ownerId,ownerName,ownerConfigJson,coordinatesJson);
  }
  /**
   * 批量添加征收红线
   * <p>
   * @param  config 征收红线样式
   * @param  lands 征收红线标题
   */
  @ReactMethod
  public void multiAddAcquisitionLand(ReadableMap config,ReadableArray lands)throws JSONException{
    if(mBimView == null){
      return;
    }
    if(mBimView.Acquisition == null){
      return;
    }
    // One style config applies to the whole lands array in a single call.
    JSONObject configJson = Common.toJsonObject(config);
    JSONArray landsJson = Common.toJsonArray(lands);
    mBimView.Acquisition.multiAddAcquisitionLand(configJson,landsJson);
  }
  /**
   * 删除征收红线
   * <p>
   * @param id 征收红线ID
   * @return {isSuccess, message}
   */
  @ReactMethod
  public void deleteAcquisitionLand(String id,final Promise promise) throws JSONException {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Acquisition == null){
      resolveError(promise);
      return;
    }
    // The deletion is by id alone. The SDK's success flag and message are resolved as it returns
    // them.
    mBimView.Acquisition.deleteAcquisitionLand(id,new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 清除征收红线
   * <p>
   * @return {isSuccess, message}
   */
  @ReactMethod
  public void clearAcquisitionLand(final Promise promise) throws JSONException {
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Acquisition == null){
      resolveError(promise);
      return;
    }
    // clearAcquisitionLand takes no arguments; the reply is resolved from the callback.
    mBimView.Acquisition.clearAcquisitionLand(new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 更新征收红线信息
   * <p>
   * @param id 征收红线ID
   * @param config 征收红线样式
   * @param ownerId 征收红线标题
   * @param ownerName 征收红线标题字段
   * @param ownerConfig 征收红线标题样式
   * @return {isSuccess, message}
   */
  @ReactMethod
  public void updateAcquisitionLand(String id, ReadableMap config, String ownerId, String ownerName, ReadableMap ownerConfig,final Promise promise)throws JSONException{
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Acquisition == null){
      resolveError(promise);
      return;
    }
    // The update converts both configs but takes no coordinates, so a red line's shape is not
    // changed through this path.
    JSONObject configJson = Common.toJsonObject(config);
    JSONObject ownerConfigJson = Common.toJsonObject(ownerConfig);
    mBimView.Acquisition.updateAcquisitionLand(id,configJson,ownerId,ownerName,ownerConfigJson,new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 更新征收红线信息
   * <p>
   * @param shps 征收红线配置
   * @return {isSuccess, message}
   */
  @ReactMethod
  public void updateAcquisitionLandConfig(ReadableArray shps,final Promise promise)throws JSONException{
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Acquisition == null){
      resolveError(promise);
      return;
    }
    // The whole config array is converted once and passed in a single call.
    JSONArray shpsJson = Common.toJsonArray(shps);
    mBimView.Acquisition.updateAcquisitionLandConfig(shpsJson,new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 设置征拆红线高亮
   * <p>
   * @param id Ebs的ID值
   * @param type true 显示 false 隐藏
   */
  @ReactMethod
  public void setAcquisitionLandHighLight(String id,boolean type,final Promise promise){
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Acquisition == null){
      resolveError(promise);
      return;
    }
    // The boolean passes unchanged; its meaning follows the doc above.
    mBimView.Acquisition.setAcquisitionLandHighLight(id,type, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc=" 测量 ">
  /**
   * 开始测量
   * <p>
   * @param type 测量模式 length长度 angle角度 area面积 volume体积
   * @param unit 测量单位 米m 厘米cm 毫米mm 平方米m2 立方米m3 角度ang 度D 度分秒DMS
   * @return {message string,value double}
   */
  @ReactMethod
  public void startMeasure(String type,String unit,final Promise promise){
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    // Measurement needs the Measure sub-object; each measure method checks the view, then Measure.
    if(mBimView.Measure == null){
      resolveError(promise);
      return;
    }
    // The promise settles with the first callback result. Measurement updates that JS should
    // follow over time come through the bimMeasure event instead.
    mBimView.Measure.startMeasure(type, unit, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 停止测量
   */
  @ReactMethod
  public void closeMeasure(final Promise promise){
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Measure == null){
      resolveError(promise);
      return;
    }
    // closeMeasure takes no arguments; its reply is resolved as parsed.
    mBimView.Measure.closeMeasure(new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 更新测量单位
   * <p>
   * @param unit 测量单位 米m 厘米cm 毫米mm 平方米m2 立方米m3 角度ang 度D 度分秒DMS
   */
  @ReactMethod
  public void updateMeasureUnit(String unit,final Promise promise){
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Measure == null){
      resolveError(promise);
      return;
    }
    // unit is passed as a string such as "cm", with no check here against the listed units.
    mBimView.Measure.updateMeasureUnit(unit, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 获取测量单位选项
   * <p>
   * @param type 测量模式 length长度 angle角度 area面积 volume体积
   */
  @ReactMethod
  public void getMeasureUnitOptions(String type,final Promise promise){
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Measure == null){
      resolveError(promise);
      return;
    }
    // type selects which unit list the SDK returns, for example the units for "area".
    mBimView.Measure.getMeasureUnitOptions(type,new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 获取测量类型选项
   * <p>
   * @return [length,angle,area,volume]
   */
  @ReactMethod
  public void getMeasureTypeOptions(String type,final Promise promise){
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    if(mBimView.Measure == null){
      resolveError(promise);
      return;
    }
    // The SDK call takes only the callback, so the type options come back without any filter.
    mBimView.Measure.getMeasureTypeOptions(new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc=" 对象 ">
  /**
   * 获取对象属性
   * <p>
   * @param wbsID 桩号
   */
  @ReactMethod
  public void getWbsAttribute(String wbsID,final Promise promise){
    // A new dataset object is created per call. Attribute lookup does not use the map view, so it
    // works before the view exists.
    new cynoria_dataset().WBS.getAttribute(wbsID, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 获取对象属性
   * <p>
   * @param ebsID 桩号
   */
  @ReactMethod
  public void getEbsAttribute(String ebsID,final Promise promise){
    // This is the EBS counterpart of getWbsAttribute: a new dataset, then the EBS group.
    new cynoria_dataset().EBS.getAttribute(ebsID, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 获取对象父级
   * <p>
   * @param alignmentsID 路径ID集合
   */
  @ReactMethod
  public void getWbsParentLayer(ReadableArray alignmentsID,final Promise promise) throws JSONException {
    // The ID array is converted before the dataset is created, so a conversion failure throws
    // before any SDK work.
    JSONArray alignmentsJson = Common.toJsonArray(alignmentsID);
    new cynoria_dataset().WBS.getParentLayer(alignmentsJson, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 获取对象父级
   * <p>
   * @param alignmentsID 路径ID集合
   */
  @ReactMethod
  public void getEbsParentLayer(ReadableArray alignmentsID,final Promise promise) throws JSONException {
    // This is the EBS counterpart of getWbsParentLayer, with the same conversion and callback
    // path.
    JSONArray alignmentsJson = Common.toJsonArray(alignmentsID);
    new cynoria_dataset().EBS.getParentLayer(alignmentsJson, new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc=" 查找 ">
  /**
   * 查询
   * <p>
   * @param text 关键字
   */
  @ReactMethod
  public void search(String text,final Promise promise) throws JSONException {
    // Search is synchronous: searchBy returns the result object directly, and it is resolved at
    // once without touching the view.
    JSONObject obj = new cynoria_dataset().Application.Search.searchBy(text);
    promise.resolve(Common.toWritableMap(obj));
  }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc=" 拾取 ">
  /**
   * 查找站点
   */
  @ReactMethod
  public void findEbsSite(final Promise promise){
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    // Site picking goes through the view's Screen group, with the result resolved from the
    // callback.
    mBimView.Screen.findEbsSite( new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
  /**
   * 查找交线
   */
  @ReactMethod
  public void findIntersection(final Promise promise){
    if(mBimView == null){
      resolveError(promise);
      return;
    }
    // Same pattern as findEbsSite, using findIntersection.
    mBimView.Screen.findIntersection( new cynoria_callback() {
      @Override
      public void callback(Object res) {
        try {
          JSONObject obj = new JSONObject(res.toString());
          promise.resolve(Common.toWritableMap(obj));
        }catch (JSONException ex) {
        }
      }
    });
  }
// </editor-fold>

//  <editor-fold defaultstate="collapsed" desc=" 附近 ">
  /**
   * 查找附近Region
   * <p>
   * @param alignmentsID 路径
   * @param lng 经度
   * @param lat 纬度
   * @param ebsType 标段适用分类 bridge桥梁 tunnel隧道 villa车站 subgrade路基 facility附属专业
   * @param position 当前桩号
   * @param forward 处于某个方向的点
   */
  @ReactMethod
  public void nearByCoords(String alignmentsID,double lng,double lat,String ebsType,int position,int forward,Promise promise)throws JSONException{
    // This runs synchronously on the dataset, not the view. lng and lat go to the coordinate
    // overload of nearByEbs along with position and forward.
    JSONObject obj = new cynoria_dataset().Application.Near.nearByEbs(alignmentsID,lng,lat,ebsType,position,forward);
    promise.resolve(Common.toWritableMap(obj));
  }
  /**
   * 查找附近Region
   * <p>
   * @param station 桩号
   * @param ebsType 标段适用分类 bridge桥梁 tunnel隧道 villa车站 subgrade路基 facility附属专业
   * @param alignmentsID 路径ID
   * @param position 当前桩号
   */
  @ReactMethod
  public void nearByStation(String alignmentsID,double station,String ebsType,int position,int forward,Promise promise)throws JSONException{
    // This uses the station overload of nearByEbs: a single station distance replaces lng and lat,
    // and the other arguments are unchanged.
    JSONObject obj = new cynoria_dataset().Application.Near.nearByEbs(alignmentsID,station,ebsType,position,forward);
    promise.resolve(Common.toWritableMap(obj));
  }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc=" 转换 ">

  /**
   * 通过坐标获取桩号
   * <p>
   * @param lng 经度
   * @param lat 纬度
   */
  @ReactMethod
  public void getStationByCoordsAlignmentId(String alignmentsID,double lng,double lat,int jReferece,int kReferece,final Promise promise){
    // This variant limits the lookup to one alignment by passing alignmentsID first. The method
    // below omits it.
    new cynoria_dataset().Application.Transform.getStationByCoords(alignmentsID, lng, lat, jReferece, kReferece, new cynoria_callback() {
      @Override
      public void callback(Object res) {
       try {
         JSONObject obj = new JSONObject(res.toString());
         promise.resolve(Common.toWritableMap(obj));
       }catch (JSONException ex) {
       }
      }
    });
  }

  /**
   * 通过坐标获取桩号
   * <p>
   * @param lng 经度
   * @param lat 纬度
   */
  @ReactMethod
  public void getStationByCoords(double lng,double lat,int jReferece,int kReferece,final Promise promise){
    // This calls the getStationByCoords overload without an alignment ID, so the SDK decides which
    // alignment to use.
    new cynoria_dataset().Application.Transform.getStationByCoords(lng, lat, jReferece, kReferece, new cynoria_callback() {
      @Override
      public void callback(Object res) {
       try {
         JSONObject obj = new JSONObject(res.toString());
         promise.resolve(Common.toWritableMap(obj));
       }catch (JSONException ex) {
       }
      }
    });
  }

  /**
   * 通过桩号获取坐标
   * <p>
   * @param station 桩号
   */
  @ReactMethod
  public void getCoordsByStation(String alignmentsID,double station,final Promise promise){
    // This is the two-argument getCoordsByStation overload: the station along the given alignment,
    // with no offset.
    new cynoria_dataset().Application.Transform.getCoordsByStation(alignmentsID, station, new cynoria_callback() {
      @Override
      public void callback(Object res) {
       try {
         JSONObject obj = new JSONObject(res.toString());
         promise.resolve(Common.toWritableMap(obj));
       }catch (JSONException ex) {
       }
      }
    });
  }
  /**
   * 通过偏移桩号获取坐标
   * <p>
   * @param station 桩号
   * @param deviation 偏移
   */
  @ReactMethod
  public void getCoordsByStations(String alignmentsID,double station,double deviation,final Promise promise){
    // This calls the overload with a deviation argument, giving coordinates offset sideways from
    // the station point.
    new cynoria_dataset().Application.Transform.getCoordsByStation(alignmentsID, station, deviation, new cynoria_callback() {
      @Override
      public void callback(Object res) {
       try {
         JSONObject obj = new JSONObject(res.toString());
         promise.resolve(Common.toWritableMap(obj));
       }catch (JSONException ex) {
       }
      }
    });
  }
  /**
   * 数字转桩号字符串
   * <p>
   * @param distance 里程
   * @param prefix 标识
   */
  @ReactMethod
  public void numberToLetterStation(double distance, String prefix,final Promise promise) {
    // The SDK returns a plain String here, so JS receives a string, unlike the other promise
    // methods in this class, which resolve converted maps.
    String station = new cynoria_dataset().Application.Transform.numberToLetterStation(distance, prefix);
    promise.resolve(station);
  }
// </editor-fold>

  @Override
  public String getName() {
    // React Native exposes this module to JS under this value.
    return TAG;
  }

}
