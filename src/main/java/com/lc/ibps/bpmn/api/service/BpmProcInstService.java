package com.lc.ibps.bpmn.api.service;

import org.springframework.stereotype.Service;

/** The process instance service; the provider injects it and calls none of its members yet. */
@Service
public class BpmProcInstService {
}
