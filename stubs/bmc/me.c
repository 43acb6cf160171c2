/*
 * Stand-in BMC for the project's tests and programs: ipmi_sim module (built
 * and loaded by start.sh, see "loadlib" in man ipmi_lan) that plays the
 * Management Engine, the MC at 88h behind the BMC on IPMB channel 0 (see
 * emu.cmd), and answers DCMI for the BMC. The option names the BMC's state
 * folder (state/ADDR).
 * The ME: Node Manager (netFn 2Eh, Intel IANA 57 01 00): policies of three
 * domains (0 platform, 1 CPU, 2 memory) that set, get, enable/disable and
 * remove work on; global and domain policy control; statistics of power and
 * inlet temperature, sampled each second from the chassis power (the file
 * state/ADDR/power), the P/T-state limits, the total power budgets and the
 * policies that limit; the alert destination, P/T-state and core limits,
 * host CPU data, CPU and memory temperatures, ME power state, update mode
 * and defaults, and the image inventory. Its firmware update (netFn 30h,
 * A0h-A6h and DFh) keeps the image received in state/ADDR/me.bin; a cold
 * reset after a registered update runs it from the other operational area,
 * with the version of its first module entry. Get Device ID and Get Self
 * Test Results follow the running image and update mode.
 * The BMC: the ME's power and inlet temperature readings (netFn 30h E2h)
 * and Get DCMI Capabilities Info (netFn 2Ch, group DCh), also outside a
 * session: start.sh preloads this module, so that its ipmi_handle_lan_msg
 * sees each LAN packet before ipmi_sim's own, which answers only a few App
 * commands outside a session.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include <sys/uio.h>
#include <OpenIPMI/serv.h>
#include <OpenIPMI/mcserv.h>
#include <OpenIPMI/ipmi_msgbits.h>
#include <OpenIPMI/ipmi_err.h>

#define ME 0x88
#define DOMAINS 3
#define POLICIES 16
#define STATES 8	/* P-states and T-states of the host's CPUs */
#define CORES 8		/* logical cores of a CPU */
#define CPUS 2

extern cmd_handler_f app_netfn_handlers[];

struct stat_s {
    unsigned int cur, min, max, n;
    double sum;
    time_t since;
};

static struct policy_s {
    int used, enabled, limiting;
    unsigned char domain, id, config, exception, corr[4], period[2];
    unsigned int type, limit, trigger;
    struct stat_s power, inlet;
} pol[POLICIES];

/* images: 0 recovery, 1 and 2 operational; major, minor and hotfix (a
   nibble each), build */
static struct { unsigned char major, minor, build[2]; } img[3] = {
    { 2, 0x10, { 0x20, 0 } }, { 2, 0x15, { 0x34, 0 } }, { 2, 0x15, { 0x34, 0 } }
};
static int running = 1, recovery, status, type, opened, closed, pending;
static unsigned int blocks;

static char dir[256];
static sys_data_t *sys;
static int global_en, domain_en[DOMAINS], pstate, tstate, cores;
static unsigned int budget[DOMAINS], watts[DOMAINS], temp;
static unsigned char alert[3];
static struct stat_s power[DOMAINS], inlet;
static cmd_handler_f app_orig[5];

static FILE *open_file(const char *name, const char *mode)
{
    char path[300];

    snprintf(path, sizeof(path), "%s/%s", dir, name);
    return fopen(path, mode);
}

static int host_on(void)
{
    FILE *f = open_file("power", "r");
    int on = 0;

    if (f) {
	if (fscanf(f, "%d", &on) != 1)
	    on = 0;
	fclose(f);
    }
    return on != 0;
}

static void defaults(void)
{
    int i;

    memset(pol, 0, sizeof(pol));
    global_en = 1;
    for (i = 0; i < DOMAINS; i++) {
	domain_en[i] = 1;
	budget[i] = 0;
    }
    pstate = tstate = 0;
    cores = CORES;
    alert[0] = 0x80;		/* no alert receiver registered */
}

static void stat_reset(struct stat_s *s)
{
    s->n = 0;
    s->since = time(NULL);
}

static void stat_add(struct stat_s *s, unsigned int v)
{
    if (s->n == 0) {
	s->min = s->max = v;
	s->sum = 0;
    }
    s->min = v < s->min ? v : s->min;
    s->max = v > s->max ? v : s->max;
    s->cur = v;
    s->sum += v;
    s->n++;
}

static int active(struct policy_s *p)
{
    return p->enabled && global_en && domain_en[p->domain];
}

/* the power of a domain after its power policies, its inlet temperature
   policies over their trigger, and its budget */
static unsigned int limit(int d, unsigned int w)
{
    struct policy_s *p;

    for (p = pol; p < pol + POLICIES; p++) {
	if (!p->used || p->domain != d)
	    continue;
	p->limiting = active(p) && p->limit < w
	    && (p->type == 0 || (p->type == 1 && temp > p->trigger));
	if (p->limiting)
	    w = p->limit;
    }
    return budget[d] && budget[d] < w ? budget[d] : w;
}

static void sample(void)
{
    int on = host_on(), d;
    struct policy_s *p;

    watts[1] = limit(1, on ? 120 * (STATES - pstate) * (STATES - tstate) / (STATES * STATES) : 0);
    watts[2] = limit(2, on ? 30 : 0);
    watts[0] = limit(0, (on ? 50 : 8) + watts[1] + watts[2]);
    temp = 20 + watts[0] / 20;
    for (d = 0; d < DOMAINS; d++)
	stat_add(&power[d], watts[d]);
    stat_add(&inlet, temp);
    for (p = pol; p < pol + POLICIES; p++) {
	if (p->used) {
	    stat_add(&p->power, watts[p->domain]);
	    stat_add(&p->inlet, temp);
	}
    }
}

static void tick(void *info, unsigned int seconds)
{
    sample();
}

static struct policy_s *find(int domain, int id)
{
    struct policy_s *p;

    for (p = pol; p < pol + POLICIES; p++)
	if (p->used && p->domain == domain && p->id == id)
	    return p;
    return NULL;
}

static void put16(unsigned char *b, unsigned int v)
{
    b[0] = v;
    b[1] = v >> 8;
}

static void put32(unsigned char *b, unsigned int v)
{
    put16(b, v);
    put16(b + 2, v >> 16);
}

/* current, minimum, maximum, average, time stamp, seconds since reset,
   state */
static int put_stat(unsigned char *r, struct stat_s *s, unsigned char state)
{
    put16(r + 1, s->cur);
    put16(r + 3, s->min);
    put16(r + 5, s->max);
    put16(r + 7, s->n ? s->sum / s->n : 0);
    put32(r + 9, time(NULL));
    put32(r + 13, time(NULL) - s->since);
    r[17] = state;
    return 18;
}

static int cc(unsigned char *rdata, unsigned char code)
{
    rdata[0] = code;
    return 1;
}

/* the image versions as Get Device ID and the image inventory give them */
static int put_image(unsigned char *r, int i)
{
    r[0] = img[i].major;
    r[1] = img[i].minor;
    r[2] = 0x02;		/* NM 2.0 */
    r[3] = img[i].build[1];
    r[4] = img[i].build[0];
    r[5] = i;
    return 6;
}

/* Node Manager: the IANA is taken off msg and put in the reply by ipmi_sim;
   returns the reply length */
static unsigned int nm_cmd(msg_t *msg, unsigned char *r)
{
    unsigned char *m = msg->data;
    int d = msg->len ? m[0] & 0x0f : 0, i, n;
    struct policy_s *p;

    switch (msg->cmd) {
    case 0xc0: /* policy control: 0/1 global, 2/3 domain, 4/5 policy
		  disable/enable; domain, policy */
	if (msg->len < 3 || (m[0] & 7) > 5)
	    return cc(r, IPMI_INVALID_DATA_FIELD_CC);
	d = m[1] & 0x0f;
	if (d >= DOMAINS)
	    return cc(r, 0x81);
	if ((m[0] & 7) < 2)
	    global_en = m[0] & 1;
	else if ((m[0] & 7) < 4)
	    domain_en[d] = m[0] & 1;
	else if ((p = find(d, m[2])))
	    p->enabled = m[0] & 1;
	else
	    return cc(r, 0x80);
	return 1;
    case 0xc1: /* set policy: domain (bit 4: enabled), policy, trigger type
		  (bit 4: add, else remove; bits 5-6: aggressive), exception
		  actions, limit, correction time, trigger limit, period */
	if (msg->len < 14)
	    return cc(r, IPMI_REQUEST_DATA_LENGTH_INVALID_CC);
	if (d >= DOMAINS)
	    return cc(r, 0x81);
	p = find(d, m[1]);
	if (!(m[2] & 0x10)) {
	    if (!p)
		return cc(r, 0x80);
	    p->used = 0;
	    return 1;
	}
	if ((m[2] & 0x0f) > 4)
	    return cc(r, 0x82);
	n = m[4] | m[5] << 8;
	if ((m[2] & 0x0f) == 0 && (n < 100 || n > 500))
	    return cc(r, 0x84);
	for (i = 0; !p && i < POLICIES; i++)
	    if (!pol[i].used) {
		p = &pol[i];
		stat_reset(&p->power);
		stat_reset(&p->inlet);
	    }
	if (!p)
	    return cc(r, 0x80);
	p->used = 1;
	p->domain = d;
	p->id = m[1];
	p->enabled = (m[0] & 0x10) != 0;
	p->config = m[2] & 0x7f;
	p->type = m[2] & 0x0f;
	p->exception = m[3];
	p->limit = n;
	memcpy(p->corr, m + 6, 4);
	p->trigger = m[10] | m[11] << 8;
	memcpy(p->period, m + 12, 2);
	return 1;
    case 0xc2: /* get policy: domain, policy */
	if (msg->len < 2)
	    return cc(r, IPMI_REQUEST_DATA_LENGTH_INVALID_CC);
	if (d >= DOMAINS) {
	    r[2] = DOMAINS;
	    return cc(r, 0x81) + 2;
	}
	if (!(p = find(d, m[1]))) {
	    /* the next policy ID of the domain and its number of policies */
	    for (i = 0, n = 256; i < POLICIES; i++) {
		if (pol[i].used && pol[i].domain == d) {
		    r[2]++;
		    if (pol[i].id > m[1] && pol[i].id < n)
			n = pol[i].id;
		}
	    }
	    r[1] = n;
	    return cc(r, 0x80) + 2;
	}
	r[1] = d | (p->enabled ? 0x10 : 0) | (domain_en[d] ? 0x20 : 0)
	    | (global_en ? 0x40 : 0);
	r[2] = p->config;
	r[3] = p->exception;
	put16(r + 4, p->limit);
	memcpy(r + 6, p->corr, 4);
	put16(r + 10, p->trigger);
	memcpy(r + 12, p->period, 2);
	return 14;
    case 0xc7: /* reset statistics: mode 0 global, 1 policy; domain, policy */
    case 0xc8: /* statistics: mode 1/2 global power/inlet temperature,
		  11h/12h of a policy; domain, policy */
	if (msg->len < 3)
	    return cc(r, IPMI_REQUEST_DATA_LENGTH_INVALID_CC);
	d = m[1] & 0x0f;
	if (d >= DOMAINS)
	    return cc(r, 0x81);
	p = find(d, m[2]);
	n = m[0] & 0x7f;
	if (msg->cmd == 0xc7 && (n > 1 || (n == 1 && !p)))
	    return cc(r, n == 1 ? 0x80 : 0x88);
	if (msg->cmd == 0xc7) {
	    stat_reset(n ? &p->power : &power[d]);
	    stat_reset(n ? &p->inlet : &inlet);
	    sample();
	    return 1;
	}
	sample();		/* the current reading */
	if (n == 1 || n == 2)
	    return put_stat(r, n == 1 ? &power[d] : &inlet,
			    d | (global_en && domain_en[d] ? 0x30 : 0) | 0x40);
	if ((n == 0x11 || n == 0x12) && p)
	    return put_stat(r, n == 0x11 ? &p->power : &p->inlet,
			    d | (active(p) ? 0x70 : 0) | (p->limiting ? 0x80 : 0));
	return cc(r, n == 0x11 || n == 0x12 ? 0x80 : 0x88);
    case 0xc9: /* capabilities: domain, trigger type (bits 4-6: 1, power) */
	if (msg->len < 2)
	    return cc(r, IPMI_REQUEST_DATA_LENGTH_INVALID_CC);
	if (d >= DOMAINS)
	    return cc(r, 0x81);
	if ((m[1] & 0x0f) > 4)
	    return cc(r, 0x82);
	if ((m[1] & 0x70) != 0x10)
	    return cc(r, 0x83);
	/* limits: watts, degrees C or tenths of a second */
	n = m[1] & 0x0f;
	r[1] = POLICIES;
	put16(r + 2, n == 0 ? 500 : n == 1 ? 50 : 6000);
	put16(r + 4, n == 0 ? 100 : n == 1 ? 10 : 0);
	put32(r + 6, 1000);
	put32(r + 10, 600000);
	put16(r + 14, 1);
	put16(r + 16, 3600);
	r[18] = d | 0x80;	/* limiting the wall input power */
	return 19;
    case 0xca: /* version: NM 2.0, IPMI interface 2.0, patch, firmware */
	r[1] = 3;
	r[2] = 2;
	r[4] = img[recovery ? 0 : running].major;
	r[5] = img[recovery ? 0 : running].minor;
	return 6;
    case 0xce: /* set alert destination: channel (bit 7: unregister),
		  destination selector, alert string selector */
	if (msg->len < 3)
	    return cc(r, IPMI_REQUEST_DATA_LENGTH_INVALID_CC);
	memcpy(alert, m, 3);
	return 1;
    case 0xcf:
	memcpy(r + 1, alert, 3);
	return 4;
    case 0xd0: /* set total power budget: domain, watts (0: none) */
	if (msg->len < 3)
	    return cc(r, IPMI_REQUEST_DATA_LENGTH_INVALID_CC);
	if (d >= DOMAINS)
	    return cc(r, 0x81);
	budget[d] = m[1] | m[2] << 8;
	return 1;
    case 0xd1:
	if (d >= DOMAINS)
	    return cc(r, 0x81);
	put16(r + 1, budget[d]);
	return 3;
    case 0xd2: /* set max allowed P- and T-state (FFh: unchanged), or with
		  bit 4 of the domain the logical cores */
	if (msg->len < 3)
	    return cc(r, IPMI_REQUEST_DATA_LENGTH_INVALID_CC);
	n = m[1] | m[2] << 8;
	if (m[0] & 0x10 ? n < 1 || n > CORES
	    : (m[1] != 0xff && m[1] >= STATES) || (m[2] != 0xff && m[2] >= STATES))
	    return cc(r, 0x8a);
	if (m[0] & 0x10)
	    cores = n;
	pstate = m[0] & 0x10 || m[1] == 0xff ? pstate : m[1];
	tstate = m[0] & 0x10 || m[2] == 0xff ? tstate : m[2];
	return 1;
    case 0xd3: /* max allowed P- and T-state, or cores */
	r[1] = m[0] & 0x10 ? cores : pstate;
	r[2] = m[0] & 0x10 ? 0 : tstate;
	return 3;
    case 0xd4: /* number of P- and T-states, or cores of a CPU and CPUs */
	r[1] = m[0] & 0x10 ? CORES : STATES;
	r[2] = m[0] & 0x10 ? CPUS : STATES;
	return 3;
    case 0xea: /* host CPU data: end of POST, discovery, states, CPUs */
	if (host_on()) {
	    r[1] = 0x90;
	    r[2] = r[3] = STATES;
	    r[4] = CPUS;
	}
	return 22;
    case 0x4b: /* CPU and memory temperatures: margin to Tjmax of each CPU,
		  then 4 channels of 4 DIMMs of each CPU (FFh: none) */
	if (!host_on())
	    return cc(r, 0xd5);
	memset(r + 1, 0xff, 68);
	for (i = 0; i < CPUS; i++) {
	    r[1 + i] = 70 - watts[1] / 4;
	    for (n = 0; n < 4; n++)
		r[5 + i * 16 + n * 4] = 25 + watts[2] / 3;
	}
	return 69;
    case 0xdc: /* ME power state: the low power state while the host is off */
	return host_on() ? cc(r, 0xd5) : 1;
    case 0xdf: /* force ME recovery: 1 update mode, 2 defaults */
	if (m[0] == 1)
	    recovery = 1;
	else if (m[0] == 2)
	    defaults();
	else
	    return cc(r, IPMI_INVALID_DATA_FIELD_CC);
	return 1;
    case 0xa8: /* image inventory: 0 recovery, 1 and 2 operational; bit 2 of
		  the last byte: running */
	if (m[0] > 2)
	    return cc(r, IPMI_INVALID_DATA_FIELD_CC);
	put_image(r + 1, m[0]);
	r[6] |= (recovery ? 0 : running) == m[0] ? 0x04 : 0;
	return 7;
    }
    return cc(r, IPMI_INVALID_CMD_CC);
}

static void nm(lmc_data_t *mc, msg_t *msg, unsigned char *rdata,
	       unsigned int *rdata_len, void *cb_data)
{
    memset(rdata, 0, 72);
    if (sys->mc_get_ipmb(mc) != ME)
	handle_invalid_cmd(mc, rdata, rdata_len);
    else if (msg->len < 1 && msg->cmd != 0xca && msg->cmd != 0xcf)
	*rdata_len = cc(rdata, IPMI_REQUEST_DATA_LENGTH_INVALID_CC);
    else
	*rdata_len = nm_cmd(msg, rdata);
}

static unsigned char crc8(FILE *f)
{
    unsigned char crc = 0;
    int c, i;

    rewind(f);
    while ((c = getc(f)) != EOF) {
	crc ^= c;
	for (i = 0; i < 8; i++)
	    crc = crc & 0x80 ? (crc << 1) ^ 0x07 : crc << 1;
    }
    return crc;
}

/* the image received runs from the other operational area: the version of
   its first module entry (at 656: major at 20, minor 22, hotfix 24, build
   26, two bytes each) */
static void update(void)
{
    FILE *f = open_file("me.bin", "rb");
    unsigned char e[28];
    int area = 3 - running;

    status = 4;
    if (f && fseek(f, 656, SEEK_SET) == 0 && fread(e, 1, 28, f) == 28) {
	img[area].major = e[20];
	img[area].minor = e[22] << 4 | (e[24] & 0x0f);
	memcpy(img[area].build, e + 26, 2);
	running = area;
	status = 3;
    }
    if (f)
	fclose(f);
}

/* the ME's operational update (netFn 30h), and on the BMC the ME's power
   (0) and inlet temperature (10h) readings */
static unsigned int flash_cmd(lmc_data_t *mc, msg_t *msg, unsigned char *r)
{
    unsigned char *m = msg->data;
    unsigned int n;
    FILE *f;

    if (sys->mc_get_ipmb(mc) != ME) {
	if (msg->cmd != 0xe2 || sys->mc_get_ipmb(mc) != sys->bmc_ipmb)
	    return cc(r, IPMI_INVALID_CMD_CC);
	if (msg->len < 1 || (m[0] != 0 && m[0] != 0x10))
	    return cc(r, IPMI_INVALID_DATA_FIELD_CC);
	sample();
	r[1] = 1;
	put16(r + 2, m[0] ? temp : watts[0]);
	return 4;
    }
    switch (msg->cmd) {
    case 0xdf: /* force ME reset: 1 update mode, 2 defaults */
	if (msg->len < 1 || m[0] < 1 || m[0] > 2)
	    return cc(r, IPMI_INVALID_DATA_FIELD_CC);
	if (m[0] == 1)
	    recovery = 1;
	else
	    defaults();
	return 1;
    case 0xa0: /* prepare for update */
	opened = closed = pending = status = 0;
	return 1;
    case 0xa1: /* open area: 1 operational code */
	if (msg->len < 1 || m[0] != 1)
	    return cc(r, 0xcd);
	if (!(f = open_file("me.bin", "wb")))
	    return cc(r, 0x81);
	fclose(f);
	opened = 1;
	status = 2;
	blocks = 0;
	return 1;
    case 0xa2: /* write area: block number (low byte), data */
	if (!opened || msg->len < 1 || m[0] != (blocks & 0xff))
	    return cc(r, 0x80);
	if (!(f = open_file("me.bin", "ab")))
	    return cc(r, 0x81);
	n = fwrite(m + 1, 1, msg->len - 1, f);
	blocks++;
	return fclose(f) || n != msg->len - 1 ? cc(r, 0x81) : 1;
    case 0xa3: /* close area: image size, its CRC-8 (the last block was
		  padded) */
	if (!opened || msg->len < 5)
	    return cc(r, 0x80);
	opened = 0;
	status = 4;
	n = m[0] | m[1] << 8 | m[2] << 16 | (unsigned int) m[3] << 24;
	if (!(f = open_file("me.bin", "rb+")))
	    return cc(r, 0x81);
	closed = ftruncate(fileno(f), n) == 0 && crc8(f) == m[4];
	fclose(f);
	status = closed ? 2 : 4;
	return closed ? 1 : cc(r, 0x81);
    case 0xa4: /* register update: 1 normal, 4 abort */
	if (msg->len < 2 || (m[0] != 1 && m[0] != 4))
	    return cc(r, 0xcd);
	if (m[0] == 1 && !closed)
	    return cc(r, 0x80);
	pending = m[0] == 1;
	status = pending ? 1 : 6;
	type = m[0];
	return 1;
    case 0xa6: /* status: running area (bits 3-4: 0 recovery, 1 and 2
		  operational), update status, attempt, rollback, type,
		  flags, free area (1 MiB less the blocks written) */
	r[1] = (recovery ? 0 : running) << 3;
	r[2] = status;
	r[3] = status == 3 || status == 4;
	r[5] = type;
	n = 0x100000 - blocks * 16;
	put16(r + 7, n);
	r[9] = n >> 16;
	return 10;
    }
    return cc(r, IPMI_INVALID_CMD_CC);
}

static void flash(lmc_data_t *mc, msg_t *msg, unsigned char *rdata,
		  unsigned int *rdata_len, void *cb_data)
{
    memset(rdata, 0, 10);
    *rdata_len = flash_cmd(mc, msg, rdata);
}

/* the ME's Get Device ID, cold reset (leaves update mode, runs a registered
   update) and self test (the operational code does not run in update mode) */
static void app(lmc_data_t *mc, msg_t *msg, unsigned char *rdata,
		unsigned int *rdata_len, void *cb_data)
{
    static const unsigned char id[] = { 0x50, 0x01, 0, 0, 0x02, 0x05, 0x57, 0x01, 0x00, 0x02, 0x00 };

    rdata[0] = 0;
    *rdata_len = 1;
    if (sys->mc_get_ipmb(mc) != ME) {
	if (app_orig[msg->cmd])
	    app_orig[msg->cmd](mc, msg, rdata, rdata_len, cb_data);
	else if (msg->cmd != IPMI_GET_SELF_TEST_RESULTS_CMD)
	    handle_invalid_cmd(mc, rdata, rdata_len);
	else		/* ipmi_sim's own answer for the BMC, no table entry */
	    *rdata_len = 3, rdata[1] = 0x55, rdata[2] = 0;
	return;
    }
    if (msg->cmd == IPMI_GET_DEVICE_ID_CMD) {
	memcpy(rdata + 1, id, sizeof(id));
	put_image(rdata + 12, recovery ? 0 : running);
	rdata[3] = rdata[12] | (recovery ? 0x80 : 0);
	rdata[4] = rdata[13];
	memmove(rdata + 12, rdata + 14, 4);
	*rdata_len = 16;
    } else if (msg->cmd == IPMI_GET_SELF_TEST_RESULTS_CMD) {
	rdata[1] = recovery ? 0x57 : 0x55;
	rdata[2] = recovery;	/* operational firmware */
	*rdata_len = 3;
    } else {
	if (pending)
	    update();
	pending = recovery = 0;
    }
}

/* Get DCMI Capabilities Info of the BMC (DCh, parameter 1-4): DCMI 1.5;
   what the stand-in has: identification, SEL logging (1000 entries,
   emu.cmd), chassis power, temperature monitoring (CPU and system), power
   management (the ME at 88h, IPMB channel 0), the GUID, SOL, LAN channel 1 */
static void dcmi(lmc_data_t *mc, msg_t *msg, unsigned char *rdata,
		 unsigned int *rdata_len, void *cb_data)
{
    static const unsigned char param[4][5] = {
	{ 3, 0x0f, 0x01, 0x18 }, { 4, 0x03, 0xe8, 0x01, 0x06 },
	{ 2, ME, 0x01 }, { 3, 0x01, 0xff, 0xff }
    };
    unsigned char p = msg->len > 1 ? msg->data[1] : 0;

    if ((mc && sys->mc_get_ipmb(mc) != sys->bmc_ipmb) || msg->cmd != 1) {
	*rdata_len = cc(rdata, IPMI_INVALID_CMD_CC);
    } else if (p < 1 || p > 4) {
	*rdata_len = cc(rdata, IPMI_INVALID_DATA_FIELD_CC);
    } else {
	memcpy(rdata, "\0\xdc\x01\x05\x02", 5);
	memcpy(rdata + 5, param[p - 1] + 1, param[p - 1][0]);
	*rdata_len = 5 + param[p - 1][0];
    }
}

static unsigned char checksum(unsigned char *b, int n)
{
    unsigned char s = 0;

    while (n-- > 0)
	s += *b++;
    return -s;
}

/* each LAN packet: RMCP+ (auth type 6) outside a session (ID 0) with
   Get DCMI Capabilities Info is answered here, all else by ipmi_sim */
void ipmi_handle_lan_msg(lanserv_data_t *lan, unsigned char *data, int len,
			 void *from_addr, int from_len)
{
    static void (*next)(lanserv_data_t *, unsigned char *, int, void *, int);
    unsigned char r[64], rdata[16];
    unsigned int rdata_len;
    struct iovec vec;
    msg_t msg;

    if (len >= 24 && data[4] == 6 && (data[5] & 0x3f) == 0
	&& !(data[6] | data[7] | data[8] | data[9]) && len >= 16 + data[14]
	&& data[17] >> 2 == IPMI_GROUP_EXTENSION_NETFN && data[22] == 0xdc) {
	memset(&msg, 0, sizeof(msg));
	msg.cmd = data[21];
	msg.data = data + 22;
	msg.len = data[14] - 7;
	dcmi(NULL, &msg, rdata, &rdata_len, NULL);
	/* RMCP+ header with the payload length, then the reply */
	memcpy(r, data, 14);
	r[14] = 7 + rdata_len;
	r[15] = 0;
	r[16] = data[19];
	r[17] = (IPMI_GROUP_EXTENSION_NETFN + 1) << 2 | (data[20] & 3);
	r[18] = checksum(r + 16, 2);
	r[19] = data[16];
	r[20] = (data[20] & 0xfc) | (data[17] & 3);
	r[21] = data[21];
	memcpy(r + 22, rdata, rdata_len);
	r[22 + rdata_len] = checksum(r + 19, 3 + rdata_len);
	vec.iov_base = r;
	vec.iov_len = 23 + rdata_len;
	lan->send_out(lan, &vec, 1, from_addr, from_len);
	return;
    }
    if (!next)
	next = (void (*)(lanserv_data_t *, unsigned char *, int, void *, int))
	    dlsym(RTLD_NEXT, "ipmi_handle_lan_msg");
    next(lan, data, len, from_addr, from_len);
}

/* preloaded by start.sh, but not into the programs that ipmi_sim starts */
__attribute__((constructor)) static void unpreload(void)
{
    unsetenv("LD_PRELOAD");
}

static ipmi_tick_handler_t tick_handler;

int ipmi_sim_module_print_version(sys_data_t *sys, char *options)
{
    printf("Management Engine and DCMI module 1.0\n");
    return 0;
}

int ipmi_sim_module_init(sys_data_t *s, const char *options)
{
    int i, rv = 0;

    sys = s;
    strncpy(dir, options ? options : "", sizeof(dir) - 1);
    defaults();
    for (i = 0; i < DOMAINS; i++)
	stat_reset(&power[i]);
    stat_reset(&inlet);
    tick_handler.handler = tick;
    sys->register_tick_handler(&tick_handler);
    for (i = 1; i < 5; i++) {
	app_orig[i] = app_netfn_handlers[i];
	if (i != 3)
	    rv |= ipmi_emu_register_cmd_handler(IPMI_APP_NETFN, i, app, NULL);
    }
    for (i = 0xa0; i <= 0xe2; i++)
	if (i <= 0xa6 || i == 0xdf || i == 0xe2)
	    rv |= ipmi_emu_register_cmd_handler(0x30, i, flash, NULL);
    ipmi_emu_register_group_extension_handler(0xdc, dcmi, NULL);
    return rv || ipmi_emu_register_iana_handler(0x000157, nm, NULL);
}
