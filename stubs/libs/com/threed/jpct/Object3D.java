// Stand-in for jPCT's Object3D (a 3D renderer's model class). The app only names the type in
// ILoadModel, which nothing implements, so the class is empty.
package com.threed.jpct;

public class Object3D {
}
