/*
 * Stand-in BMC for the project's tests and programs: ipmi_sim module (built
 * and loaded by start.sh, see "loadlib" in man ipmi_lan) for the LAN
 * configuration parameters of the LAN channel. A parameter set outside "set
 * in progress", which ipmi_sim takes and drops, takes effect at once (the
 * module commits it). It keeps the SNMP alerting parameters that ipmi_sim
 * answers with a fixed "public" or not at all: community string (10h),
 * number of destinations (11h, read: 4) and destination addresses
 * (13h, set selector 0 to 4: format, gateway, IP and MAC), as long as the
 * BMC runs. It also gives the LAN sessions the IPMI specification's 60 s
 * inactivity timeout for ipmi_sim's 30 s, which lapses between the 30 s
 * keep-alives of an idle SOL console (SOL packets do not count as activity).
 */
#include <stdio.h>
#include <string.h>
#include <OpenIPMI/serv.h>
#include <OpenIPMI/mcserv.h>
#include <OpenIPMI/lanserv.h>
#include <OpenIPMI/ipmi_err.h>

#define NUM_DEST 4

static unsigned char community[18] = "public";
static unsigned char dest[NUM_DEST + 1][12];
static channel_t *lan_chan;
static void (*set_orig)(channel_t *chan, msg_t *msg, unsigned char *rdata,
			unsigned int *rdata_len);
static void (*get_orig)(channel_t *chan, msg_t *msg, unsigned char *rdata,
			unsigned int *rdata_len);

/* ipmi_sim's own "set in progress" (parameter 0): 0 complete, 1 in progress,
   2 commit */
static void set_progress(channel_t *chan, msg_t *msg, unsigned char state)
{
    unsigned char data[3] = { msg->data[0], 0, state }, rdata[8];
    unsigned int rdata_len = sizeof(rdata);
    msg_t m = *msg;

    m.data = data;
    m.len = 3;
    set_orig(chan, &m, rdata, &rdata_len);
}

static int in_progress(channel_t *chan, msg_t *msg)
{
    unsigned char data[4] = { msg->data[0] & 0x0f, 0, 0, 0 }, rdata[8];
    unsigned int rdata_len = sizeof(rdata);
    msg_t m = *msg;

    m.data = data;
    m.len = 4;
    get_orig(chan, &m, rdata, &rdata_len);
    return rdata_len >= 3 && rdata[0] == 0 && (rdata[2] & 3) != 0;
}

static void set_parms(channel_t *chan, msg_t *msg, unsigned char *rdata,
		      unsigned int *rdata_len)
{
    if (msg->len < 2 || msg->data[1] == 0 || (msg->data[1] != 0x10
	    && msg->data[1] != 0x13)) {
	if (msg->len < 2 || msg->data[1] == 0 || in_progress(chan, msg)) {
	    set_orig(chan, msg, rdata, rdata_len);
	} else {
	    set_progress(chan, msg, 1);
	    set_orig(chan, msg, rdata, rdata_len);
	    if (rdata[0] == 0)
		set_progress(chan, msg, 2);
	    set_progress(chan, msg, 0);
	}
	return;
    }
    if (msg->data[1] == 0x10) {
	if (msg->len > 20) {
	    rdata[0] = IPMI_REQUEST_DATA_LENGTH_INVALID_CC;
	} else {
	    memset(community, 0, sizeof(community));
	    memcpy(community, msg->data + 2, msg->len - 2);
	    rdata[0] = 0;
	}
    } else if (msg->len < 15) {
	rdata[0] = IPMI_REQUEST_DATA_LENGTH_INVALID_CC;
    } else if ((msg->data[2] & 0x0f) > NUM_DEST) {
	rdata[0] = IPMI_PARAMETER_OUT_OF_RANGE_CC;
    } else {
	memcpy(dest[msg->data[2] & 0x0f], msg->data + 3, 12);
	rdata[0] = 0;
    }
    *rdata_len = 1;
}

static void get_parms(channel_t *chan, msg_t *msg, unsigned char *rdata,
		      unsigned int *rdata_len)
{
    if (msg->len < 4 || (msg->data[0] & 0x80)
	|| (msg->data[1] != 0x10 && msg->data[1] != 0x11
	    && msg->data[1] != 0x13)) {
	get_orig(chan, msg, rdata, rdata_len);
	return;
    }
    rdata[0] = 0;
    rdata[1] = 0x11;
    if (msg->data[1] == 0x10) {
	memcpy(rdata + 2, community, sizeof(community));
	*rdata_len = 20;
    } else if (msg->data[1] == 0x11) {
	rdata[2] = NUM_DEST;
	*rdata_len = 3;
    } else if ((msg->data[2] & 0x0f) > NUM_DEST) {
	rdata[0] = IPMI_PARAMETER_OUT_OF_RANGE_CC;
	*rdata_len = 1;
    } else {
	rdata[2] = msg->data[2] & 0x0f;
	memcpy(rdata + 3, dest[msg->data[2] & 0x0f], 12);
	*rdata_len = 15;
    }
}

/* the LAN channel gets its handlers when ipmi_sim starts it, after the
   modules are loaded: take them over at the first tick */
static void tick(void *info, unsigned int seconds)
{
    sys_data_t *sys = info;
    channel_t **chans;
    int i;

    if (lan_chan)
	return;
    chans = sys->mc_get_channelset(sys->mc);
    for (i = 0; chans && i < IPMI_MAX_CHANNELS; i++) {
	if (chans[i] && chans[i]->get_lan_parms && chans[i]->set_lan_parms) {
	    lan_chan = chans[i];
	    get_orig = lan_chan->get_lan_parms;
	    set_orig = lan_chan->set_lan_parms;
	    lan_chan->get_lan_parms = get_parms;
	    lan_chan->set_lan_parms = set_parms;
	    ((lanserv_data_t *) lan_chan->chan_info)->default_session_timeout = 60;
	    return;
	}
    }
}

static ipmi_tick_handler_t tick_handler;

int ipmi_sim_module_print_version(sys_data_t *sys, char *options)
{
    printf("LAN configuration parameters module 1.0\n");
    return 0;
}

int ipmi_sim_module_init(sys_data_t *sys, const char *options)
{
    tick_handler.handler = tick;
    tick_handler.info = sys;
    tick(sys, 0);
    if (!lan_chan)
	sys->register_tick_handler(&tick_handler);
    return 0;
}
