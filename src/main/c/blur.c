#include <jni.h>
#include <stdlib.h>

/*
 * Native part of iandroid.graphics.GraphicUtils. The pixels are read and written through the
 * Bitmap's own getPixels and setPixels, so the library needs no NDK bitmap functions.
 */

static int clamp(int value, int low, int high)
{
	return value < low ? low : (value > high ? high : value);
}

/*
 * Box blur of one line of ARGB pixels, read from src every step entries and written to dst
 * one after another. The window covers radius pixels on each side, and the pixels past the ends
 * repeat the edge pixel. Each channel, alpha included, is averaged on its own.
 */
static void blur_line(const jint *src, jint *dst, int count, int step, int radius)
{
	int window = radius * 2 + 1;
	int a = 0, r = 0, g = 0, b = 0;
	int i;
	for (i = -radius; i <= radius; i++) {
		unsigned int p = (unsigned int) src[clamp(i, 0, count - 1) * step];
		a += (p >> 24) & 0xff;
		r += (p >> 16) & 0xff;
		g += (p >> 8) & 0xff;
		b += p & 0xff;
	}
	for (i = 0; i < count; i++) {
		unsigned int in, out;
		dst[i] = (jint) (((unsigned int) (a / window) << 24) | ((r / window) << 16)
				| ((g / window) << 8) | (b / window));
		// The window moves one pixel: the next pixel comes in and the first one leaves.
		in = (unsigned int) src[clamp(i + radius + 1, 0, count - 1) * step];
		out = (unsigned int) src[clamp(i - radius, 0, count - 1) * step];
		a += ((in >> 24) & 0xff) - ((out >> 24) & 0xff);
		r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
		g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
		b += (in & 0xff) - (out & 0xff);
	}
}

/*
 * Blurs the region [left, right) x [top, bottom) of bitmap, first along x with radiusX, then
 * along y with radiusY. The result goes back to the same region, or, when bitmap2 is given, to
 * bitmap2 at (x2, y2). A radius of 0 or less leaves that direction unchanged.
 */
JNIEXPORT void JNICALL Java_iandroid_graphics_GraphicUtils_blur(JNIEnv *env, jclass clazz, jobject bitmap,
		jint left, jint top, jint right, jint bottom, jobject bitmap2, jint x2, jint y2, jint radiusX, jint radiusY)
{
	int width = right - left;
	int height = bottom - top;
	int size, x, y;
	jclass bitmapClass;
	jmethodID getPixels, setPixels;
	jintArray array;
	jint *pixels, *line;

	if (width <= 0 || height <= 0) {
		return;
	}
	bitmapClass = (*env)->GetObjectClass(env, bitmap);
	getPixels = (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V");
	setPixels = (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V");
	if (getPixels == NULL || setPixels == NULL) {
		return;
	}
	size = width * height;
	array = (*env)->NewIntArray(env, size);
	if (array == NULL) {
		return;
	}
	(*env)->CallVoidMethod(env, bitmap, getPixels, array, 0, width, left, top, width, height);
	if ((*env)->ExceptionCheck(env)) {
		return;
	}
	pixels = (jint *) malloc(sizeof(jint) * size);
	line = (jint *) malloc(sizeof(jint) * (width > height ? width : height));
	if (pixels == NULL || line == NULL) {
		free(pixels);
		free(line);
		return;
	}
	(*env)->GetIntArrayRegion(env, array, 0, size, pixels);
	if (radiusX > 0) {
		for (y = 0; y < height; y++) {
			blur_line(pixels + y * width, line, width, 1, radiusX);
			for (x = 0; x < width; x++) {
				pixels[y * width + x] = line[x];
			}
		}
	}
	if (radiusY > 0) {
		for (x = 0; x < width; x++) {
			blur_line(pixels + x, line, height, width, radiusY);
			for (y = 0; y < height; y++) {
				pixels[y * width + x] = line[y];
			}
		}
	}
	(*env)->SetIntArrayRegion(env, array, 0, size, pixels);
	free(pixels);
	free(line);
	if (bitmap2 == NULL) {
		(*env)->CallVoidMethod(env, bitmap, setPixels, array, 0, width, left, top, width, height);
	} else {
		(*env)->CallVoidMethod(env, bitmap2, setPixels, array, 0, width, x2, y2, width, height);
	}
	(*env)->DeleteLocalRef(env, array);
}
