package reports

import reportdata.ReportRepository

class ReportService(private val repository: ReportRepository)
