/*
 * Stand-in BMC for the project's tests and programs: ipmi_sim module (built
 * and loaded by start.sh, see "loadlib" in man ipmi_lan) that answers Get SDR
 * (Storage netFn 0Ah, cmd 23h) as the BMCs the programs were written for do:
 * a read of FFh bytes ("the whole record") returns as much of the record from
 * the offset as fits in one reply, where ipmi_sim refuses it (CAh); other
 * counts return that many bytes (CAh if they do not fit). The option names
 * the emu.cmd whose main_sdr_add records it serves (the same records ipmi_sim
 * holds); the reservation ID is not checked.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <OpenIPMI/serv.h>
#include <OpenIPMI/mcserv.h>
#include <OpenIPMI/ipmi_msgbits.h>
#include <OpenIPMI/ipmi_err.h>

#define MAX_SDRS 64

static unsigned char sdr[MAX_SDRS][256];
static unsigned int sdr_len[MAX_SDRS];
static unsigned int num_sdrs;

static unsigned int rec_id(unsigned int i)
{
    return sdr[i][0] | (sdr[i][1] << 8);
}

static void get_sdr(lmc_data_t *mc, msg_t *msg, unsigned char *rdata,
		    unsigned int *rdata_len, void *cb_data)
{
    unsigned int id, offset, count, max, i, next;

    if (check_msg_length(msg, 6, rdata, rdata_len))
	return;
    id = msg->data[2] | (msg->data[3] << 8);
    offset = msg->data[4];
    count = msg->data[5];
    for (i = 0; i < num_sdrs; i++) {
	if (id == 0 || rec_id(i) == id || (id == 0xffff && i == num_sdrs - 1))
	    break;
    }
    if (i == num_sdrs) {
	rdata[0] = IPMI_NOT_PRESENT_CC;
	*rdata_len = 1;
	return;
    }
    if (offset >= sdr_len[i]) {
	rdata[0] = IPMI_PARAMETER_OUT_OF_RANGE_CC;
	*rdata_len = 1;
	return;
    }
    max = *rdata_len - 3;
    if (count == 0xff)
	count = sdr_len[i] - offset < max ? sdr_len[i] - offset : max;
    else if (count > sdr_len[i] - offset)
	count = sdr_len[i] - offset;
    if (count > max) {
	rdata[0] = IPMI_CANNOT_RETURN_REQ_LENGTH_CC;
	*rdata_len = 1;
	return;
    }
    next = i + 1 < num_sdrs ? rec_id(i + 1) : 0xffff;
    rdata[0] = 0;
    rdata[1] = next & 0xff;
    rdata[2] = next >> 8;
    memcpy(rdata + 3, sdr[i] + offset, count);
    *rdata_len = count + 3;
}

int ipmi_sim_module_print_version(sys_data_t *sys, char *options)
{
    printf("Get SDR module 1.0\n");
    return 0;
}

int ipmi_sim_module_init(sys_data_t *sys, const char *options)
{
    FILE *f = fopen(options ? options : "", "r");
    char line[4096], *p, *end;

    if (!f)
	return 1;
    while (fgets(line, sizeof(line), f) && num_sdrs < MAX_SDRS) {
	if (strncmp(line, "main_sdr_add ", 13) != 0)
	    continue;
	p = line + 13;
	strtol(p, &end, 0); /* the MC address */
	p = end;
	sdr_len[num_sdrs] = 0;
	while (sdr_len[num_sdrs] < sizeof(sdr[0])) {
	    long v = strtol(p, &end, 0);

	    if (end == p)
		break;
	    sdr[num_sdrs][sdr_len[num_sdrs]++] = v;
	    p = end;
	}
	num_sdrs++;
    }
    fclose(f);
    return ipmi_emu_register_cmd_handler(IPMI_STORAGE_NETFN, IPMI_GET_SDR_CMD,
					 get_sdr, NULL);
}
