/*
 * Stand-in for the app's native library, which is not in the sources.
 * Built into lib.so, the name System.loadLibrary("") looks for.
 *
 * Z420 and M574 stand for hidden values (a licence secret and key): they
 * return "" - no key is made here.
 * encoder/decoder are the protocol's encoding: encoder returns standard
 * Base64 (with padding) of the UTF-8 text; decoder takes the bytes of a
 * Base64 text and returns the decoded bytes as a String; input that is not
 * valid Base64 decodes to "".
 * MainActivity and Splash declare the same native methods and share the
 * helpers below.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char B64[] =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

/* Base64 of in[0..len); returns a NUL-terminated malloc'd text or NULL. */
static char *b64_encode(const unsigned char *in, size_t len)
{
    char *out = malloc(4 * ((len + 2) / 3) + 1);
    size_t i, o = 0;

    if (out == NULL)
        return NULL;
    for (i = 0; i + 2 < len; i += 3) {
        unsigned v = (in[i] << 16) | (in[i + 1] << 8) | in[i + 2];
        out[o++] = B64[(v >> 18) & 63];
        out[o++] = B64[(v >> 12) & 63];
        out[o++] = B64[(v >> 6) & 63];
        out[o++] = B64[v & 63];
    }
    if (i < len) {
        unsigned v = in[i] << 16;
        if (i + 1 < len)
            v |= in[i + 1] << 8;
        out[o++] = B64[(v >> 18) & 63];
        out[o++] = B64[(v >> 12) & 63];
        out[o++] = (i + 1 < len) ? B64[(v >> 6) & 63] : '=';
        out[o++] = '=';
    }
    out[o] = '\0';
    return out;
}

static int b64_value(unsigned char c)
{
    if (c >= 'A' && c <= 'Z') return c - 'A';
    if (c >= 'a' && c <= 'z') return c - 'a' + 26;
    if (c >= '0' && c <= '9') return c - '0' + 52;
    if (c == '+') return 62;
    if (c == '/') return 63;
    return -1;
}

/*
 * Decodes in[0..len) (length a multiple of 4, padding only at the end) into
 * a malloc'd buffer; stores its length in *out_len. Returns NULL on bad input.
 */
static unsigned char *b64_decode(const unsigned char *in, size_t len, size_t *out_len)
{
    size_t pad = 0, i, o = 0;
    unsigned char *out;

    if (len % 4 != 0)
        return NULL;
    if (len > 0 && in[len - 1] == '=')
        pad++;
    if (len > 1 && in[len - 2] == '=')
        pad++;
    out = malloc(len / 4 * 3 + 1);
    if (out == NULL)
        return NULL;
    for (i = 0; i < len; i += 4) {
        int last = (i + 4 == len);
        int a = b64_value(in[i]);
        int b = b64_value(in[i + 1]);
        int c = (last && pad == 2) ? 0 : b64_value(in[i + 2]);
        int d = (last && pad >= 1) ? 0 : b64_value(in[i + 3]);
        unsigned v;

        if (a < 0 || b < 0 || c < 0 || d < 0) {
            free(out);
            return NULL;
        }
        v = (a << 18) | (b << 12) | (c << 6) | d;
        out[o++] = (v >> 16) & 255;
        if (!(last && pad == 2))
            out[o++] = (v >> 8) & 255;
        if (!(last && pad >= 1))
            out[o++] = v & 255;
    }
    *out_len = o;
    return out;
}

/* new String(bytes, "UTF-8"), so that any bytes are safe. */
static jstring utf8_string(JNIEnv *env, const unsigned char *bytes, size_t len)
{
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jmethodID init;
    jbyteArray array;
    jstring charset, result;

    if (string_class == NULL)
        return NULL;
    init = (*env)->GetMethodID(env, string_class, "<init>", "([BLjava/lang/String;)V");
    if (init == NULL)
        return NULL;
    array = (*env)->NewByteArray(env, (jsize) len);
    if (array == NULL)
        return NULL;
    (*env)->SetByteArrayRegion(env, array, 0, (jsize) len, (const jbyte *) bytes);
    charset = (*env)->NewStringUTF(env, "UTF-8");
    if (charset == NULL)
        return NULL;
    result = (*env)->NewObject(env, string_class, init, array, charset);
    (*env)->DeleteLocalRef(env, array);
    (*env)->DeleteLocalRef(env, charset);
    (*env)->DeleteLocalRef(env, string_class);
    return result;
}

/* text.getBytes("UTF-8"), Base64-encoded. */
static jstring encode(JNIEnv *env, jstring text)
{
    jclass string_class;
    jmethodID get_bytes;
    jbyteArray array;
    jstring charset, result;
    jsize len;
    jbyte *bytes;
    char *encoded;

    if (text == NULL)
        return (*env)->NewStringUTF(env, "");
    string_class = (*env)->GetObjectClass(env, text);
    get_bytes = (*env)->GetMethodID(env, string_class, "getBytes", "(Ljava/lang/String;)[B");
    if (get_bytes == NULL)
        return NULL;
    charset = (*env)->NewStringUTF(env, "UTF-8");
    if (charset == NULL)
        return NULL;
    array = (jbyteArray) (*env)->CallObjectMethod(env, text, get_bytes, charset);
    (*env)->DeleteLocalRef(env, charset);
    if (array == NULL || (*env)->ExceptionCheck(env))
        return NULL;
    len = (*env)->GetArrayLength(env, array);
    bytes = (*env)->GetByteArrayElements(env, array, NULL);
    if (bytes == NULL)
        return NULL;
    encoded = b64_encode((const unsigned char *) bytes, (size_t) len);
    (*env)->ReleaseByteArrayElements(env, array, bytes, JNI_ABORT);
    if (encoded == NULL)
        return NULL;
    /* Base64 text is plain ASCII, which NewStringUTF takes as it is. */
    result = (*env)->NewStringUTF(env, encoded);
    free(encoded);
    return result;
}

static jstring decode(JNIEnv *env, jbyteArray input)
{
    jsize len;
    jbyte *bytes;
    unsigned char *decoded;
    size_t decoded_len = 0;
    jstring result;

    if (input == NULL)
        return (*env)->NewStringUTF(env, "");
    len = (*env)->GetArrayLength(env, input);
    bytes = (*env)->GetByteArrayElements(env, input, NULL);
    if (bytes == NULL)
        return NULL;
    decoded = b64_decode((const unsigned char *) bytes, (size_t) len, &decoded_len);
    (*env)->ReleaseByteArrayElements(env, input, bytes, JNI_ABORT);
    if (decoded == NULL)
        return (*env)->NewStringUTF(env, "");
    result = utf8_string(env, decoded, decoded_len);
    free(decoded);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_selvabex_vpnco_MainActivity_Z420(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_selvabex_vpnco_MainActivity_M574(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_selvabex_vpnco_MainActivity_encoder(JNIEnv *env, jobject self, jstring text)
{
    return encode(env, text);
}

JNIEXPORT jstring JNICALL
Java_com_selvabex_vpnco_MainActivity_decoder(JNIEnv *env, jobject self, jbyteArray input)
{
    return decode(env, input);
}

JNIEXPORT jstring JNICALL
Java_com_selvabex_vpnco_Splash_encoder(JNIEnv *env, jobject self, jstring text)
{
    return encode(env, text);
}

JNIEXPORT jstring JNICALL
Java_com_selvabex_vpnco_Splash_decoder(JNIEnv *env, jobject self, jbyteArray input)
{
    return decode(env, input);
}
