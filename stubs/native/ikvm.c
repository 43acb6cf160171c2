/*
 * Stand-in for libiKVM64, the native side of tw.com.obterel.vstorage.VirtualStorage (the ATEN
 * virtual media that the tool's vmwa drives), used because no registry serves it. Written from
 * the Java side: it implements the class's called native methods, prints each call with what it is
 * given (the password masked), fills the device lists with a few plausible drives, and answers a
 * plug in or plug out with the status message the Java side waits for ("Plug in OK", "Plug out
 * OK" or "Open image file failed" of InfoRepository's table), handed to NFGetMsgID by the message
 * thread. It connects to nothing. build.sh builds it with gcc.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>

#define MSG_PLUG_IN_OK 1
#define MSG_PLUG_OUT_OK 2
#define MSG_OPEN_IMAGE_FAILED 7

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t posted = PTHREAD_COND_INITIALIZER;
static pthread_cond_t never = PTHREAD_COND_INITIALIZER;
static int queue[64];
static int head, count;

static void say(const char *format, ...) __attribute__((format(printf, 1, 2)));

static void say(const char *format, ...)
{
	va_list ap;

	printf("[stand-in libiKVM64] ");
	va_start(ap, format);
	vprintf(format, ap);
	va_end(ap);
	printf("\n");
	fflush(stdout);
}

/* The status message of a device: the device in the top three bits, the message index below. */
static void post(int devType, int msg)
{
	pthread_mutex_lock(&lock);
	if (count < 64)
		queue[(head + count++) % 64] = (devType << 29) | msg;
	pthread_cond_signal(&posted);
	pthread_mutex_unlock(&lock);
}

/* The library's device, GUI object and device watch threads run until the process ends. */
static void block(void)
{
	pthread_mutex_lock(&lock);
	for (;;)
		pthread_cond_wait(&never, &lock);
}

static void set(JNIEnv *env, jobjectArray list, int i, const char *name)
{
	jstring s = (*env)->NewStringUTF(env, name);

	(*env)->SetObjectArrayElement(env, list, i, s);
	(*env)->DeleteLocalRef(env, s);
}

/* Slot 1 of device 2 is the ISO file; the drives the lists show start at slot 2. */
JNIEXPORT void JNICALL Java_tw_com_obterel_vstorage_VirtualStorage_RefreshDevCBContents(
	JNIEnv *env, jobject this, jint devType, jint mt_limit, jobjectArray dev_list)
{
	say("RefreshDevCBContents devType=%d mt_limit=%d", devType, mt_limit);
	if (devType == 0) {
		set(env, dev_list, 2, "A: Floppy");
		set(env, dev_list, 3, "G: USB HD");
	} else if (devType == 1) {
		set(env, dev_list, 1, "ISO File");
		set(env, dev_list, 2, "D: CD-ROM");
	}
}

JNIEXPORT void JNICALL Java_tw_com_obterel_vstorage_VirtualStorage_VUSPlugIn(
	JNIEnv *env, jobject this, jint devType, jstring filename, jint ldid_idx, jstring devName)
{
	const char *file = (*env)->GetStringUTFChars(env, filename, NULL);
	const char *name = (*env)->GetStringUTFChars(env, devName, NULL);
	FILE *f = NULL;

	say("VUSPlugIn devType=%d filename=%s ldid_idx=%d devName=%s", devType, file, ldid_idx, name);
	if (*file != '\0' && (f = fopen(file, "rb")) == NULL) {
		post(devType, MSG_OPEN_IMAGE_FAILED);
	} else {
		post(devType, MSG_PLUG_IN_OK);
	}
	if (f != NULL)
		fclose(f);
	(*env)->ReleaseStringUTFChars(env, filename, file);
	(*env)->ReleaseStringUTFChars(env, devName, name);
}

JNIEXPORT void JNICALL Java_tw_com_obterel_vstorage_VirtualStorage_VUSPlugOut(
	JNIEnv *env, jobject this, jint devType, jint ldid_idx)
{
	say("VUSPlugOut devType=%d ldid_idx=%d", devType, ldid_idx);
	post(devType, MSG_PLUG_OUT_OK);
}

JNIEXPORT void JNICALL Java_tw_com_obterel_vstorage_VirtualStorage_JThterminate(
	JNIEnv *env, jobject this)
{
	say("JThterminate");
}

JNIEXPORT void JNICALL Java_tw_com_obterel_vstorage_VirtualStorage_JASWInit(
	JNIEnv *env, jobject this, jint platformVer, jint CompanyId, jint BoardId)
{
	say("JASWInit platformVer=%d CompanyId=%d BoardId=%d", platformVer, CompanyId, BoardId);
}

JNIEXPORT void JNICALL Java_tw_com_obterel_vstorage_VirtualStorage_JASetUNamePwdIPPort(
	JNIEnv *env, jobject this, jstring p_id, jstring p_password, jstring p_ipaddr, jint p_port)
{
	const char *id = (*env)->GetStringUTFChars(env, p_id, NULL);
	const char *ip = (*env)->GetStringUTFChars(env, p_ipaddr, NULL);

	say("JASetUNamePwdIPPort id=%s password=%s ipaddr=%s port=%d", id,
		p_password == NULL ? "null" : "***", ip, p_port);
	(*env)->ReleaseStringUTFChars(env, p_id, id);
	(*env)->ReleaseStringUTFChars(env, p_ipaddr, ip);
}

/* Hands each posted status message to the Java side, one a call. */
JNIEXPORT void JNICALL Java_tw_com_obterel_vstorage_VirtualStorage_StartShowMsgThread(
	JNIEnv *env, jobject this)
{
	jmethodID nfGetMsgID;
	int msg;

	pthread_mutex_lock(&lock);
	while (count == 0)
		pthread_cond_wait(&posted, &lock);
	msg = queue[head];
	head = (head + 1) % 64;
	count--;
	pthread_mutex_unlock(&lock);
	nfGetMsgID = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, this), "NFGetMsgID", "(I)V");
	(*env)->CallVoidMethod(env, this, nfGetMsgID, msg);
}

JNIEXPORT void JNICALL Java_tw_com_obterel_vstorage_VirtualStorage_StartDev1Thread(
	JNIEnv *env, jobject this)
{
	block();
}

JNIEXPORT void JNICALL Java_tw_com_obterel_vstorage_VirtualStorage_StartDev2Thread(
	JNIEnv *env, jobject this)
{
	block();
}

JNIEXPORT void JNICALL Java_tw_com_obterel_vstorage_VirtualStorage_StartDev3Thread(
	JNIEnv *env, jobject this)
{
	block();
}

JNIEXPORT void JNICALL Java_tw_com_obterel_vstorage_VirtualStorage_StartChangeGUIObjectThread(
	JNIEnv *env, jobject this)
{
	block();
}

JNIEXPORT void JNICALL Java_tw_com_obterel_vstorage_VirtualStorage_StartCheckDevExistThread(
	JNIEnv *env, jobject this)
{
	block();
}

JNIEXPORT void JNICALL Java_tw_com_obterel_vstorage_VirtualStorage_StartGetDevHealthStatusThread(
	JNIEnv *env, jobject this)
{
	block();
}

JNIEXPORT void JNICALL Java_tw_com_obterel_vstorage_VirtualStorage_ResetLANDisconnect(
	JNIEnv *env, jobject this)
{
	say("ResetLANDisconnect");
}
