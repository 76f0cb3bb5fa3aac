/*
 * Supplies a loaded jPCT Object3D model to whoever calls callLoad3DModel.
 */
package com.jalbelor.aelos.base;

import com.threed.jpct.Object3D;

public interface ILoadModel {
    public Object3D callLoad3DModel();
}
